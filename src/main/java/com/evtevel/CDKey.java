/*
 * Redeems a code by sending device and app identifiers plus the code to a server and reading the
 * message from the tagged reply. fetchDhmData makes the blocking request and parses the reply, and
 * fetchDhmDataAsync runs the same call on a CDKeyFetchThread and passes the result to the
 * listener.
 */
package com.evtevel;

import com.google.dmservice.Base64;
import com.google.extra.platform.Utils;
import com.selnoVio.base.HttpUtil;

/**
 * CDKey
 */
public class CDKey {

	public static interface OnFinishListener {
		abstract void onFinish(DhmData result);
	}
		
	public static class DhmData {
		/**
		 * 消息
		 */
	    public String message;
	}
	
	public static void fetchDhmDataAsync(String paramString, CDKey.OnFinishListener listener) {
		new CDKeyFetchThread(paramString, listener).start();
	}
	
	public static DhmData fetchDhmData(String paramString)
	{
		DhmData localDhmData = new DhmData();

		// The identifier fields are joined with '#', but the code itself is appended straight
		// after the last field with no separator.
		String fullPara = "" + "" + Utils.get_lsn() +
			"#" + Utils.get_imsi() +
			"#" + Utils.get_appid() +
			"#" + Utils.get_prjid() +
			"#" + Utils.get_mmid() +
			"" + paramString;
		// The server receives the Base64 form of the joined string's bytes in the platform default
		// charset.
		String dataResult = HttpUtil.request("" + Base64.encode(fullPara.getBytes()));
		if (dataResult.length() > 0)
		{
			String priceTag = "<price>";
			String priceEnd = "</price>";
			// Each tag pair is found by the first occurrence of its start and end tags anywhere in
			// the reply, so the end search does not begin at startPos.
			int startPos = dataResult.indexOf(priceTag);
			int endPos = -1;
			if (startPos >= 0)
				endPos = dataResult.indexOf(priceEnd);
			if ((startPos >= 0) && (endPos >= 0))
			{
				// The price is parsed but not stored
				String price = dataResult.substring(startPos + priceTag.length(), endPos);
			}

			String msgTag = "<msg>";
			String msgEnd = "</msg>";
			startPos = dataResult.indexOf(msgTag);
			endPos = -1;
			if (startPos >= 0)
				endPos = dataResult.indexOf(msgEnd);
			if ((startPos >= 0) && (endPos >= 0))
			{
				// For example, a reply containing "<msg>ok</msg>" gives "ok", the text between the
				// two tags.
				String msg = dataResult.substring(startPos + msgTag.length(), endPos);
				localDhmData.message = msg;
			}

			String stateTag = "<state>";
			String stateEnd = "</state>";
			startPos = dataResult.indexOf(stateTag);
			endPos = -1;
			if (startPos >= 0)
				endPos = dataResult.indexOf(stateEnd);
			if ((startPos >= 0) && (endPos >= 0))
			{
				// The state is parsed but not stored
				String state = dataResult.substring(startPos + stateTag.length(), endPos);
			}
		}
		// The result is never null, but message stays null when the reply is empty or lacks the
		// msg tags.
		return localDhmData;
	}
}

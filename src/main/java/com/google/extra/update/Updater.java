/*
 * Posts an update notice as message 1 to a single shared UpdateHandler, which is built on the
 * first call with that call's context.
 */
package com.google.extra.update;

import android.content.Context;
import android.os.Message;

public class Updater {
	
	private static UpdateHandler handler;
	
	public static void checkUpdate(Context context, UpdateInfo info) {
		if(handler == null)
			handler = new UpdateHandler(context);
		// An empty updateType means no update, so nothing is posted; later calls keep the first
		// call's context.
		if(info != null && !info.updateType.equals("")){
			Message msg = new Message();
			msg.what = 1;
			msg.obj = info;
			handler.sendMessage(msg);
		}
	}

}

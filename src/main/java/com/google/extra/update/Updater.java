package com.google.extra.update;

import android.content.Context;
import android.os.Message;

public class Updater {
	
	private static UpdateHandler handler;
	
	public static void checkUpdate(Context context, UpdateInfo _info) {
		if(handler == null)
			handler = new UpdateHandler(context);
		if(_info != null && !_info.updateType.equals("")){
			Message _msg = new Message();
			_msg.what = 1;
			_msg.obj = _info;
			handler.sendMessage(_msg);
		}
	}

}

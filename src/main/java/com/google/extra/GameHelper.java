/*
 * Process-wide singleton that stores the host Context and hands it to Util, Param, Reminder and
 * DaemonConfig, and it starts an AdvertisingIDGetter. init must run before anything else, because
 * getContext stays null until then. openUrl and its wrappers pack a URL, title and flag into a
 * Bundle and post it to a static LinkMessageHandler, which starts AppWebView from the stored
 * context. Web pages open only when the context passed to init is an Activity.
 */
package com.google.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.dmservice.DaemonConfig;
import com.google.dmservice.Param;
import com.google.dmservice.Util;
import com.google.extra.remind.Reminder;

public class GameHelper {
	private Context context = null;
    private AdvertisingIDGetter advertisingIdGetter;
    
	public final Context getContext() {
		return this.context;
	}

	/**
	 * The holder class is initialised on the first getInstance call, and JVM class initialisation
	 * makes that creation happen exactly once.
	 */
	final static class InstanceHolder {
		private static final GameHelper instance = new GameHelper();
	}

	public static GameHelper getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Calling init again replaces the context everywhere it was handed out and starts a second
	 * AdvertisingIDGetter.
	 */
	public final void init(Context context) {
		this.context = context;
		Util.appContext = context;
		Param.context = context;
		Reminder.getInstance().init(context);
		DaemonConfig.loadConfig(context);
        advertisingIdGetter = new AdvertisingIDGetter(context);
        advertisingIdGetter.start();
	}

    public final void showAgreement() {
		openUrl("file:///android_asset/agreement.html", "《用户协议》", "");
    }

	public final void openUrl(String linkUrl, String title, String flag) {
		Bundle bundle = new Bundle();
		bundle.putString("linkUrl", linkUrl);
		bundle.putString("title", title);
		bundle.putString("flag", flag);
		// If the stored context is not an Activity, nothing is posted and the request is silently
		// dropped, because the handler casts the context to Activity.
		if (this.getContext() instanceof Activity) {
			Message msg = new Message();
			msg.obj = bundle;
			handler.sendMessage(msg);
		}
	}

    public final void openRanking(String linkUrl) {
		openUrl(linkUrl, "【最新排名】", "Bonus");
    }

    public final void openActivity(String linkUrl) {
		openUrl(linkUrl, "【最新活动】", "Activity");
    }

	public final void openCommunity(String user_id) {
		try {
			// The lookup checks that the activity class is present; if it is missing, the stack
			// trace is printed and nothing is launched.
			Class.forName("com.drameVio.CommunityActivity");

			Intent intent = new Intent();
			intent.setClassName(context, "com.drameVio.CommunityActivity");
			intent.putExtra("userId", user_id);
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of whichever thread first loads GameHelper, and
	 * it throws if that thread has no Looper.
	 */
	private static Handler handler = new LinkMessageHandler();
	
	public static Reminder getReminder() {
		return Reminder.getInstance();
	}

	public final AdvertisingIDGetter getAdvertisingIdGetter() {
		return advertisingIdGetter;
	}
}

/*
 * Lazily creates one shared wrapper around the system ConnectivityManager and reports whether the
 * active network is connected.
 */
package com.tormevex.video.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	private static NetworkUtil instance;
	private final ConnectivityManager manager;

	private NetworkUtil(Context context) {
		// Taking the application context keeps the singleton from holding a caller's Activity.
		manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static synchronized NetworkUtil getInstance(Context context) {
		if (instance == null)
			instance = new NetworkUtil(context);
		return instance;
	}

	/** 是否有可用网络 */
	public boolean isConnected() {
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

}

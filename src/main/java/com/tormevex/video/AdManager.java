/*
 * A process-wide singleton that prepares the SDK once: it creates the download directory and fills
 * in the app and device info that ad requests read. Every AdBanner constructor calls
 * initAdManager.
 */
package com.tormevex.video;

import android.content.Context;

import java.io.File;

/**
 * 单例模式
 */
public final class AdManager {

	private boolean isInited = false;
	public static long splashLastUpdate = 0;// 开屏间隔更新时间
	public static long interstLastUpdate = 0;// 插屏间隔更新时间
	private static AdManager instance = new AdManager();

	public static AdManager getInstance() {
		if (AdManager.instance == null) {
			synchronized (AdManager.class) {
				if (AdManager.instance == null) {
					AdManager.instance = new AdManager();
				}
			}
		}
		return AdManager.instance;
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	/** 
	 * 初始化广告SDK
	 * 
	 * @param context
	 */
	public final void initAdManager(Context context) {
		// isInited is set even when a step throws, so later calls never retry a failed
		// initialization.
		if (isInited) {
			return;
		}
		try {
			File file = new File(DownloadService.DL_PATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			App.initAppInfo(context);
			Device.initDeviceInfo(context);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		isInited = true;
	}

}

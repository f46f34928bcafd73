/*
 * Snapshots display, build and network facts into the static device object on each initDeviceInfo
 * call. Values such as orientation and net_type stay as they were until it runs again. dpi is also
 * kept in its own field for direct use.
 */
package com.tormevex.video;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.tormevex.video.utils.NetworkUtil;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 每次请求带上的设备信息
 */
public class Device {

	public static JSONObject device;
	public static int dpi;

	public static void initDeviceInfo(Context context) throws Exception {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		dpi = dm.densityDpi;
		JSONObject json = new JSONObject();
		json.put(ParserTags.ua, System.getProperty("http.agent"));
		json.put(ParserTags.brand, Build.BRAND);
		json.put(ParserTags.model, Build.MODEL);
		json.put(ParserTags.os, "android");
		json.put(ParserTags.os_vn, Build.VERSION.RELEASE);
		json.put(ParserTags.os_vc, Build.VERSION.SDK_INT);
		json.put(ParserTags.dpi, dpi);
		json.put(ParserTags.device_width, dm.widthPixels);
		json.put(ParserTags.device_height, dm.heightPixels);
		// Configuration orientation: 1 is portrait and 2 is landscape, per the Android constants.
		json.put(ParserTags.orientation, context.getResources().getConfiguration().orientation);
		json.put(ParserTags.android_id, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		// 1 when connected, 0 otherwise.
		json.put(ParserTags.net_type, NetworkUtil.getInstance(context).isConnected() ? 1 : 0);
		device = json;
	}

	/** 今天是一年中的第几天 */
	public static int getToday() {
		// Ranges from 1 to 365, or to 366 in a leap year, in the default time zone.
		return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	}

}

/*
 * initAppInfo must run before anything reads app. It replaces the static object in a single
 * assignment, and if the package info cannot be read it throws and leaves any earlier value in
 * place.
 */
package com.tormevex.video;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONObject;

/**
 * 每次请求带上的应用信息
 */
public class App {

	public static JSONObject app;

	public static void initAppInfo(Context context) throws Exception {
		PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		JSONObject json = new JSONObject();
		json.put(ParserTags.pkg, context.getPackageName());
		// loadLabel returns a CharSequence, so String.valueOf turns it into text for the JSON.
		json.put(ParserTags.app_name, String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
		json.put(ParserTags.app_vn, info.versionName);
		json.put(ParserTags.app_vc, info.versionCode);
		app = json;
	}

}

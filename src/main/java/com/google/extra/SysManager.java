/*
 * Hands an APK to the system installer through a view intent with the package-archive type,
 * started from GameHelper's stored context; NEW_TASK lets this work when that context is not an
 * activity.
 */
package com.google.extra;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class SysManager {
	/**
	 * 安装 APK：交给系统的安装程序
	 */
	public static void installApk(File apkFile) {
		Context context = GameHelper.getInstance().getContext();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

/*
 * Checks whether a package is installed by asking PackageManager for it. It also hashes a file's
 * contents into lowercase hex MD5 through MD5.toHex.
 */
package com.tormevex.video.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class AppUtils {

	/** 应用是否已安装 */
	public static boolean isPackageInstalled(Context context, String pkg) {
		// A null or empty name returns false without any lookup.
		if (TextUtils.isEmpty(pkg))
			return false;
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 文件的MD5，读取失败返回null */
	public static String getFileMD5(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// Reads in 8 KB chunks, so the whole file is never held in memory at once.
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
			return MD5.toHex(digest.digest());
		} catch (Exception e) {
			return null;
		}
	}

}

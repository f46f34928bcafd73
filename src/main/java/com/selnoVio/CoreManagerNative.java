/*
 * Every method is static and forwards to a package-private CoreManager method that posts the work,
 * so each call returns before anything is shown; openUserAgreement therefore always returns true.
 */
package com.selnoVio;

import java.util.HashMap;

/**
 * Static bridge for native code. Every call goes through the CoreManager singleton.
 */
public class CoreManagerNative
{
	/**
	 * Set when the preloaded notice page has finished loading.
	 */
	static boolean webDialogLoaded = false;
	
	public static boolean openUserAgreement()
	{
		CoreManager.getInstance().showUserAgreement();
		return true;
	}
	
	static void nativeWebDialogLoadFinish(boolean loaded)
	{
		// Only a value of true lets showNotice reuse the preloaded dialog.
		webDialogLoaded = loaded;
	}
	
	public static void showToast(String message)
	{
		CoreManager.getInstance().showToast(message);
	}
	
	public static void openWebPage(String url)
	{
		CoreManager.getInstance().openWebPage(url);
	}
	
	/**
	 * 游戏更新：version, downurl, flag, tips, progressType
	 */
	public static void checkUpdate(HashMap<String, String> info)
	{
		CoreManager.getInstance().checkUpdate(info);
	}
}

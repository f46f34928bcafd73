package com.google.dmservice;

import android.content.Context;

/**
 * Daemon settings.
 */
public class DaemonConfig
{
	/**
	 * Called from GameHelper.init. This app reads no daemon setting, so there is nothing to load.
	 */
	public static void loadConfig(Context context)
	{
	}
}

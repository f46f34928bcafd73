/*
 * Keeps a single integer counter in a private preferences file. Reads default to 0 when nothing
 * has been stored yet, and each increment reads the stored value and writes it back plus one.
 */
package com.google.dmservice;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Count of successful payments, kept in SharedPreferences so it survives restarts.
 */
public class Payment
{
	private static final String PREFS_NAME = "PaymentPrefsFile";
	private static final String KEY_PAY_TIMES = "payTimes";

	public static int getPayTimes(Context context)
	{
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_PAY_TIMES, 0);
	}

	/**
	 * Called by the pay core on each successful payment.
	 */
	public static void addPayTimes(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously before returning, so a getPayTimes right after sees the new
		// count.
		prefs.edit().putInt(KEY_PAY_TIMES, prefs.getInt(KEY_PAY_TIMES, 0) + 1).commit();
	}
}

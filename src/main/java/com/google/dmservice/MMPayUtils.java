/*
 * Delegates to Util.getMetaData, so a missing entry or failed package lookup yields an empty
 * string rather than null.
 */
package com.google.dmservice;

import android.content.Context;

/**
 * MM (China Mobile Market) helpers.
 */
public class MMPayUtils
{
	/**
	 * The 12-digit MM channel from meta-data "com.evtevel.sdk.mmid"; "" when the app has none.
	 */
	public static String getChannel(Context context)
	{
		return Util.getMetaData(context, "com.evtevel.sdk.mmid");
	}
}

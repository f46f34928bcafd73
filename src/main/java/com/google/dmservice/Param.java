package com.google.dmservice;

import android.content.Context;

/**
 * Shared SDK parameters.
 */
public class Param
{
	/**
	 * The current activity, set by EvtevelLoader and GameHelper.
	 */
	public static Context context = null;
}

/*
 * Static helpers that write error and debug messages to the Android log under one fixed tag.
 */
package com.google.extra;

import android.util.Log;

public class Debug {
	public static void logError(String msg) {
		Log.e("sampleStudio", msg);
	}
	public static void logDebug(String msg){
		Log.d("sampleStudio" , msg);
	}
}

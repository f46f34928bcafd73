/*
 * Writes debug-level messages to logcat under one fixed tag shared by the reminder classes.
 */
package com.google.extra.remind;

import android.util.Log;

public class RLog {
    
    public static void log(String message){
        Log.d("RemindOffers:", message);
    }
    
}

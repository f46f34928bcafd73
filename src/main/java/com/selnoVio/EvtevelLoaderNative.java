/*
 * Runs the destroy forwarding for the last created activity, possibly null.
 */
package com.selnoVio;

public class EvtevelLoaderNative 
{
	public static void onExit()
	{
		EvtevelLoader.onActivityDestroy(EvtevelLoader.getCurrentActivity());
	}
}

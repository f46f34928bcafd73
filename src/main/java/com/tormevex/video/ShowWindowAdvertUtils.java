/*
 * Holds one ad view and its layout params in static fields, adds and removes that view through the
 * system WindowManager, and reports each outcome to an InterstitialAdListener. init must run
 * before show or remove, because both use the windowManager that init fetches. remove clears
 * adView, so a later show adds nothing until init supplies a new view.
 */
package com.tormevex.video;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class ShowWindowAdvertUtils {
	private static Context context;
	private static WindowManager windowManager;
	private static View adView;
	private static WindowManager.LayoutParams param;
	private static InterstitialAdListener interstitialAdListener;
	
	public static void init(Context context, View adView, WindowManager.LayoutParams param, InterstitialAdListener interstitialAdListener){
		ShowWindowAdvertUtils.context = context;
		// adView and param here are the new arguments, which shadow the static fields. The
		// previously held view is therefore removed, without a close callback, only when an
		// earlier init set windowManager and both new arguments are non-null.
		if(windowManager != null && adView != null && param != null){
			remove(false);
		}
		
		windowManager = (WindowManager) ShowWindowAdvertUtils.context
				.getSystemService(Context.WINDOW_SERVICE);
		
		ShowWindowAdvertUtils.adView = adView;
		ShowWindowAdvertUtils.param = param;
		// The window type is set on the caller's own params object, replacing any type the caller
		// had chosen.
		ShowWindowAdvertUtils.param.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		ShowWindowAdvertUtils.interstitialAdListener = interstitialAdListener;
	}
	
	public static void show(){
		try {
			if (adView != null){
				windowManager.addView(adView, param);
			}
		} catch (Throwable e) {
			if(interstitialAdListener != null)
				interstitialAdListener.onInterstitialAdFailed(e.getMessage());
			return;
		}
		
		if(interstitialAdListener != null)
			interstitialAdListener.onInterstitialAdShow();
	}

	public static void remove(boolean notify) {
		
		// The close callback fires only while a view is still held, so a second remove(true) does
		// not report a close twice.
		if(notify && adView != null){
			if(interstitialAdListener != null)
				interstitialAdListener.onInterstitialAdClose();
		}
		
		try {
			if (adView != null){
				windowManager.removeViewImmediate(adView);
				// Clearing the field makes any later remove a no-op until init stores a view
				// again.
				adView = null;
			}
		} catch (Throwable e) {
		}
	}
}

/*
 * WebView subclass that turns on JavaScript and plugins and picks a default zoom from the density
 * stored in Device.dpi.
 */
package com.tormevex.video;

import android.content.Context;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

class SQWebView extends WebView {

	SQWebView(Context context) {
		super(context);
		getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setPluginState(WebSettings.PluginState.ON);
		WebSettings.ZoomDensity zoomDensity;
		// High density maps to FAR and low to CLOSE; medium and every other value, such as xhdpi,
		// map to MEDIUM.
		switch (Device.dpi) {
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		default:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		}
		getSettings().setDefaultZoom(zoomDensity);
	}

}

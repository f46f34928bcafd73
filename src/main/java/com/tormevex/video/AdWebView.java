/*
 * Registers one JavaScriptInterface at construction and routes the ad and every listener setter
 * into it, so the creative's script works with the same ad that the view holds.
 */
package com.tormevex.video;

import android.content.Context;

/**
 * 展示广告素材的WebView，素材通过 window.tormevex 调用 JavaScriptInterface
 */
public class AdWebView extends SQWebView {

	static final String JS_NAME = "tormevex";

	Ad ad;
	private final JavaScriptInterface jsInterface;

	public AdWebView(Context context) {
		super(context);
		jsInterface = new JavaScriptInterface(context);
		// Added in the constructor, before any page loads, because injected objects only become
		// visible to JavaScript on the next page load.
		addJavascriptInterface(jsInterface, JS_NAME);
	}

	public void setAd(Ad ad) {
		this.ad = ad;
		jsInterface.setAd(ad);
	}

	public void setBannerListener(AdBannerListener listener) {
		jsInterface.setBannerListener(listener);
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		jsInterface.setInterstitialAdListener(listener);
	}

	public void setFullScreenAdListener(FullScreenAdListener listener) {
		jsInterface.setFullScreenAdListener(listener);
	}

}

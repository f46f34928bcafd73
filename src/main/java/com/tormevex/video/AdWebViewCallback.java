/*
 * AdWebClient calls these on page start, on page finish and on each intercepted navigation, but
 * only when a callback is set.
 */
package com.tormevex.video;

import android.webkit.WebView;

/**
 * 广告页面加载、点击回调
 */
interface AdWebViewCallback {

	void onPageStarted();

	void onWebViewLoadFinish(WebView view);

	void onWebViewClick(WebView view);

}

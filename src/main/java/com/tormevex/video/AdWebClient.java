/*
 * Reports page start and finish to an optional AdWebViewCallback and takes over every navigation.
 * Instead of loading the url in the view, it queues the ad's click tracking urls, opens the url in
 * an outside activity and then reports the click.
 */
package com.tormevex.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormevex.video.net.HttpUtil;

/**
 * 广告页面的WebViewClient：通知页面开始、加载完成；素材里的链接被点击时发送点击上报并用浏览器打开
 */
class AdWebClient extends WebViewClient {

	AdWebViewCallback callback;
	private final Context context;
	private Ad ad;

	AdWebClient(Context context) {
		this.context = context;
	}

	void setAd(Ad ad) {
		this.ad = ad;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (callback != null)
			callback.onPageStarted();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (callback != null)
			callback.onWebViewLoadFinish(view);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (ad != null) {
			for (String track : ad.click) {
				// Each tracking url is put at the head of the queue, and every navigation the view
				// attempts counts as a click.
				HttpUtil.addTaskToQueueHead(track, null, 260, new TrackParser(), null);
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// context may not be an Activity, and starting an activity from a non-activity context
		// needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if (callback != null)
			callback.onWebViewClick(view);
		// Returning true keeps the WebView on the current page.
		return true;
	}

}

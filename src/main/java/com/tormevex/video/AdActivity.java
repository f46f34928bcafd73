/*
 * Shows the landing url in a WebView with JavaScript enabled; a plain WebViewClient keeps link
 * navigation inside the view. Any download the page starts goes to DownloadService, with the
 * download url under the lpg key and the intent's pkg extra.
 */
package com.tormevex.video;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 广告落地页（adtype 2）：extras "url" 和 "package"；页面里的下载交给DownloadService
 */
public class AdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Final so the anonymous listener can capture it; when it is null or empty,
		// DownloadService names the file after the url's MD5.
		final String pkg = getIntent().getStringExtra(ParserTags.pkg);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				Bundle bundle = new Bundle();
				bundle.putString(ParserTags.lpg, url);
				bundle.putString(ParserTags.pkg, pkg);
				DownloadService.actionDownloadService(AdActivity.this, "b", bundle);
			}
		});
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

}

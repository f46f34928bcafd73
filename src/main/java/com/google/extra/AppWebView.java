/*
 * Builds a vertical layout in code, with a title line above a full-size WebView, and loads the
 * page named in the intent. Each download link the page starts becomes a confirmation dialog, and
 * its OK button hands the URL to DownloadConfirmListener.startDownload.
 */
package com.google.extra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 内置浏览器：显示标题 title，加载 linkUrl
 */
public class AppWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(this);
		titleView.setText(getIntent().getStringExtra("title"));
		layout.addView(titleView);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this view instead of opening them in
		// another browser app.
		webView.setWebViewClient(new WebViewClient());
		webView.setDownloadListener(new DownloadStartListener());
		layout.addView(webView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(layout);
		webView.loadUrl(getIntent().getStringExtra("linkUrl"));
	}

	final class DownloadStartListener implements DownloadListener {
		/**
		 * Holds the latest download URL and is read only when OK is pressed, so a new request
		 * while the dialog is open changes what gets downloaded.
		 */
		String url;
		Dialog confirmDialog;

		@Override
		public final void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimeType, long contentLength) {

			this.url = url;
			// Only one dialog exists at a time: a request while one is showing updates url but
			// builds no second dialog.
			if (this.confirmDialog == null || !this.confirmDialog.isShowing()) {
				this.confirmDialog = new AlertDialog.Builder(AppWebView.this)
						.setTitle("提示").setMessage("确认下载吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DownloadConfirmListener.startDownload(AppWebView.this, DownloadStartListener.this.url);
								// Dropping the reference lets the next download request build a
								// fresh dialog.
								confirmDialog = null;
							}
						})
						.setNegativeButton("取消", new AppWebClearListener(this)).show();
				this.confirmDialog.setCanceledOnTouchOutside(false);
			}
		}
	}
}

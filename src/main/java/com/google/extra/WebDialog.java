/*
 * Dialog that shows a WebView loaded with the given URL. loadNotice builds it once: it inflates
 * layout, colour and view ids looked up by name, configures the WebView, loads the URL, wires the
 * close button and sizes the window from the screen width. NoticeWebViewClient hides the loading
 * view when the first page finishes and then fires the PageFinishedCallback, or hides the view
 * without a callback on error. DownloadStartListener asks the user to confirm before
 * DownloadConfirmListener starts a download.
 */
package com.google.extra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class WebDialog extends Dialog {
	public interface PageFinishedCallback {
		void onPageLoaded();
	}

	private PageFinishedCallback callback;
	private String packageName;
	private LayoutInflater inflater;
	/**
	 * The client nulls this after hiding it, so the loading view is hidden at most once and the
	 * callback fires at most once.
	 */
	View loadingView = null;
	private WebView webView;
	/**
	 * Guards loadNotice, so the onCreate call and any explicit call set the dialog up only once.
	 */
	private boolean initialized = false;
	Activity activity;
	private String url;

	/**
	 * Takes a theme resource id directly instead of looking up CustomThemeDialog by name.
	 */
	public WebDialog(Activity activity, int theme, String title, String url) {
		super(activity, theme);
		this.url = url;
		this.activity = activity;
	}

	public WebDialog(Activity activity, String title, String url) {
		// The theme is resolved by name at runtime; if the style is missing, getIdentifier returns
		// 0 and the dialog gets the default theme.
		super(activity, activity.getResources().getIdentifier(
				"CustomThemeDialog", "style", activity.getPackageName()));
		this.url = url;
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadNotice();
	}

	final class JsInterface {

	}

	final class DownloadStartListener implements DownloadListener {
		String url;
		Dialog confirmDialog;
		/**
		 * Exposed so DownloadConfirmListener can reach the owning activity through the listener.
		 */
		WebDialog webDialog = WebDialog.this;

		@Override
		public final void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimeType, long contentLength) {

			// The URL is overwritten on every request, even while a prompt is showing, so
			// confirming downloads the most recent URL.
			this.url = url;
			// Only one confirmation is shown at a time; one dismissed by the back key is no longer
			// showing, so a new one can open even though the reference is still set.
			if (this.confirmDialog == null || !this.confirmDialog.isShowing()) {
				// The prompt is built on GameHelper's context rather than this dialog's activity,
				// so GameHelper.init must have run.
				this.confirmDialog = new AlertDialog.Builder(GameHelper.getInstance()
						.getContext()).setTitle("提示").setMessage("确认下载吗？")
						.setPositiveButton("确定", new DownloadConfirmListener(this))
						.setNegativeButton("取消", new DownloadCancelListener(this)).show();
				// Outside touches cannot dismiss the prompt, so it normally ends through a button,
				// and both buttons clear confirmDialog.
				this.confirmDialog.setCanceledOnTouchOutside(false);
			}
		}
	}

	final class NoticeWebViewClient extends WebViewClient {
		private WebDialog owner;
		/**
		 * Set to 1 by onReceivedError and reset to 0 at each in-page navigation; onPageFinished
		 * acts only while it is 0.
		 */
		private int hasError = 0;

		private NoticeWebViewClient() {
			this.owner = WebDialog.this;
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView webView,
				String url) {
			// Returning true with an explicit loadUrl keeps every link inside this WebView, and
			// empty URLs are ignored.
			hasError = 0;
			if (url.length() > 0) {
				webView.loadUrl(url);
			}
			return true;
		}

		@Override
		public final void onPageFinished(WebView webView, String url) {
			// Once an error has nulled loadingView, later successful pages never fire the
			// callback.
			if ((hasError == 0) && (this.owner.loadingView != null)) {
				this.owner.loadingView.setVisibility(View.GONE);
				this.owner.loadingView = null;
				if (this.owner.callback != null) {
					this.owner.callback.onPageLoaded();
				}
			}
		}

		@Override
		public final void onReceivedError(WebView view, int errCode,
				String description, String failingUrl) {
			// onPageFinished still runs after an error, and this flag stops it from treating the
			// failed load as a success.
			hasError = 1;
			if (this.owner.loadingView != null) {
				this.owner.loadingView.setVisibility(View.GONE);
				this.owner.loadingView = null;
			}
		}
	}

	public final void setCallback(PageFinishedCallback callback) {
		this.callback = callback;
	}

	/**
	 * Every call after the first is a no-op, including the one from onCreate.
	 */
	public final void loadNotice() {
		if (!initialized) {
			initialized = true;

			packageName = activity.getPackageName();
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// notice_dialog, translucent, notice_webview, notice_loading and notice_close must
			// exist in the host package; a missing one resolves to id 0, so inflation or the later
			// cast and calls fail.
			int noticeLayout = activity.getResources().getIdentifier(
					"notice_dialog", "layout", packageName);
			ViewGroup noticeView = (ViewGroup) inflater.inflate(
					noticeLayout, null, false);
			setContentView(noticeView);
			int transId = activity.getResources().getIdentifier(
					"translucent", "color", packageName);
			getWindow().setBackgroundDrawableResource(transId);
			webView = (WebView) findViewById(activity.getResources()
					.getIdentifier("notice_webview", "id", packageName));
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setUseWideViewPort(true);
			settings.setBuiltInZoomControls(false);
			settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			// The listener, client and JS interface are attached before loadUrl, so the first page
			// already goes through them.
			webView.setDownloadListener(new DownloadStartListener());
			webView.setWebViewClient(new NoticeWebViewClient());
			webView.addJavascriptInterface(new JsInterface(),
					"notice_js_object");
			webView.loadUrl(this.url);
			// loadUrl returns before the page loads, so the loading view is assigned before any
			// onPageFinished can read it.
			this.loadingView = findViewById(activity.getResources()
					.getIdentifier("notice_loading", "id", packageName));
			((ImageButton) findViewById(
					activity.getResources().getIdentifier("notice_close",
							"id", packageName)))
					.setOnClickListener(new WebDialogDismissListener(this));
			// Size the dialog relative to the screen width
			Window window = getWindow();
			WindowManager windowManager = activity.getWindowManager();
			WindowManager.LayoutParams lp = window.getAttributes();
			Display display = windowManager.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			int clientHeight = dm.heightPixels;
			double clientWidth = dm.widthPixels;
			// Both dimensions come from the screen width, and float rounding is then truncated by
			// the cast: a 1080 px wide screen gives a height of 1133 and a width of 864.
			lp.height = (int) (1.05f * clientWidth);
			lp.width = (int) (clientWidth * 0.8f);
			window.setAttributes(lp);
		}
	}
}

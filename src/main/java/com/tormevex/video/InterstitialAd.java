/*
 * Requests an interstitial ad as JSON, renders the returned HTML in an AdWebView, and shows it
 * centred over a dimmed layer in a window managed by ShowWindowAdvertUtils. loadInterstitialAd
 * builds the request and queues it with HttpUtil. The response comes back through onResult, which
 * builds frontWebView. The page-finished callback in AdViewCallback then sets isLoaded and reports
 * readiness. adViewState stops requests from overlapping: it is Request_State from enqueue until a
 * failure, an error response, or the page finishing. showInterstitialAd has to follow a load,
 * because it returns early while a request is pending or before frontWebView exists.
 */
package com.tormevex.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.tormevex.video.net.HttpUtil;
import com.tormevex.video.net.TaskEntity;
import com.tormevex.video.utils.NetworkUtil;
import com.tormevex.video.utils.SDKLog;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class InterstitialAd implements TaskEntity.OnResultListener {
	private Context mContext;
	protected AdWebView frontWebView;
	private AdWebClient adWebClient;
	private InterstitialAdListener interstitialAdListener;
	/**
	 * -1 marks the size as unset, so init replaces it with AdSize.getFixInterstitial().
	 */
	private int adSize = -1;
	private Ad ad;
	private String mKey;
	/**
	 * Holds Default_State or Request_State; while it is Request_State, loadInterstitialAd ignores
	 * new calls and showInterstitialAd does nothing.
	 */
	protected int adViewState;
	static final int Default_State = 0;
	static final int Request_State = 1;
	/**
	 * Set true only by the page-finished callback, and cleared when a load starts, when the ad is
	 * shown, and on destroy.
	 */
	boolean isLoaded;

	public InterstitialAd(Context context, String key) {
		init(context, key);
	}

	private void init(Context context, String key) {
		mContext = context;
		if (adSize == -1)
			adSize = AdSize.getFixInterstitial();
		// Spaces are stripped and the key is lowercased before it is sent as the magic key, so "
		// Ab C" becomes "abc"; a null key throws here.
		mKey = key.replace(" ", "").toLowerCase();
		AdManager.getInstance().initAdManager(context);
		adWebClient = new AdWebClient(context);
		// The callback is what carries the page-finished event back into isLoaded, adViewState and
		// the listener.
		adWebClient.callback = new AdViewCallback();
		if (!NetworkUtil.getInstance(mContext).isConnected()) {
			if (interstitialAdListener != null) {
				interstitialAdListener.onInterstitialAdFailed("Network Error");
			}
			return;
		}

	}

	/**
	 * Return whether the AD is loaded
	 */
	public boolean isInterstitialAdReady() {
		return isLoaded;
	}

	/**
	 * Set AD listening event
	 */
	public void setInterstitialAdListener(
			InterstitialAdListener interstitialAdListener) {
		this.interstitialAdListener = interstitialAdListener;
	}

	/**
	 * Load AD
	 */
	public void loadInterstitialAd() {
		try {
			if (!NetworkUtil.getInstance(mContext).isConnected()) {
				if (interstitialAdListener != null)
					interstitialAdListener.onInterstitialAdFailed("网络链接失败!");
				return;
			}
			// at most one request every 8 seconds; a later one waits its turn
			if (Math.abs(AdManager.interstLastUpdate
					- System.currentTimeMillis()) < 8000L) {
				// Each call made inside the window posts its own delayed retry on the main looper,
				// and each retry re-runs every check in this method.
				new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						loadInterstitialAd();
					}
				}, 8000L);
				return;
			}
			// A request already in flight makes this call a no-op; the state returns to
			// Default_State on failure or when the page finishes.
			if (adViewState == Request_State) {
				return;
			}
			// Clearing isLoaded first means isInterstitialAdReady answers false until the new page
			// finishes.
			isLoaded = false;
			adViewState = Request_State;
			JSONObject objAd = new JSONObject();
			JSONObject ad = new JSONObject();
			ad.put(ParserTags.magic_key, mKey);
			ad.put(ParserTags.ad_type, 3);
			objAd.put(ParserTags.ad, ad);
			// Both static descriptors must already be set; if either is null the request is
			// abandoned and the state is reset, so a later call can try again.
			if (App.app != null && Device.device != null) {
				objAd.put(ParserTags.app, App.app);
				objAd.put(ParserTags.device, Device.device);
			} else {
				if (interstitialAdListener != null)
					interstitialAdListener.onInterstitialAdFailed("参数错误");
				adViewState = Default_State;
				return;
			}
			objAd.put("adwidth", AdSize.getAdWidth(adSize));
			objAd.put("adheight", AdSize.getAdHeight(adSize));
			objAd.put(ParserTags.pv, 2);
			SDKLog.e("interstitialAd", objAd.toString());
			StringEntity data = new StringEntity(objAd.toString(), "utf-8");
			// Task id 256 is the one onResult and onError match on; AdParser turns the response
			// into an Ad, and this object receives the callbacks.
			HttpUtil.addTaskToQueueHead("http://mob.adserver.example/Api/AdTrack/index", data, null,
					256, new AdParser(), this);
			// The throttle timestamp is taken only after the request is queued, so attempts that
			// failed above do not start the 8-second window.
			AdManager.interstLastUpdate = System.currentTimeMillis();
		} catch (Throwable e) {
			e.printStackTrace();
			adViewState = Default_State;
			if (interstitialAdListener != null) {
				interstitialAdListener.onInterstitialAdFailed(e.getMessage());
			}
		}
	}

	/**
	 * Remove the current AD
	 */
	public void destroy() {
		try {
			adViewState = Default_State;
			ShowWindowAdvertUtils.remove(true);
			// Dropping the listener here stops this object from reporting further events to it.
			interstitialAdListener = null;
			isLoaded = false;
		} catch (Throwable e) {

		}

	}

	/**
	 * Display the interstitial AD
	 */
	public void showInterstitialAd(Activity activity) {

		// isLoaded is not consulted; only a pending request or a missing web view stops the show.
		if (adViewState == Request_State || frontWebView == null)
			return;
		int orientation = mContext.getResources().getConfiguration().orientation;
		FrameLayout.LayoutParams webParams = null;
		int width = 0;
		int height = 0;
		int min = 0;
		int adWidth = 0, adHeight = 0;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			width = dm.widthPixels;
			height = dm.heightPixels;
			// Take the smaller screen side, less a margin
			min = width >= height ? height : width;
			// Example: on a 1920x1080 screen min is 1025; for a nominal 300x250 ad the scale is
			// 1025/300 ≈ 3.417, giving 1025 wide by 854 high.
			min -= 55;
			if (width >= height) {
				float scale = (float) min
						/ AdSize.getAdWidth(adSize);
				adHeight = (int) (AdSize.getAdHeight(adSize) * scale);
				adWidth = min;
			} else {
				float scale = (float) min
						/ AdSize.getAdWidth(adSize);
				adHeight = (int) (AdSize.getAdHeight(adSize) * scale);
				adWidth = min;
			}
			webParams = new FrameLayout.LayoutParams(adWidth, adHeight, Gravity.CENTER);

		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			final float density = mContext.getResources().getDisplayMetrics().density;
			width = dm.widthPixels;
			// The nominal size is scaled by density and capped at the screen width less 10.
			// Example: a nominal 320x480 at density 3 gives 960x1440; on a 720-pixel-wide screen
			// the width becomes 710, the scale 710/320 = 2.21875, and the height 1065.
			adWidth = (int) (AdSize.getAdWidth(adSize) * density);
			adHeight = (int) (AdSize.getAdHeight(adSize) * density);
			if (adWidth > dm.widthPixels) {
				float scale = (float) (dm.widthPixels - 10)
						/ AdSize.getAdWidth(adSize);
				adWidth = dm.widthPixels - 10;
				adHeight = (int) (AdSize.getAdHeight(adSize) * scale);
			}
			webParams = new FrameLayout.LayoutParams(adWidth, adHeight, Gravity.CENTER);
		}
		// The view tree is backLayout, translucent black and full size, holding frameLayout, which
		// wraps the web view and the close button.
		FrameLayout backLayout = new FrameLayout(mContext);
		backLayout.setBackgroundColor(Color.argb(0x90, 0, 0, 0));
		backLayout.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		FrameLayout frameLayout = new FrameLayout(mContext);
		frameLayout.removeAllViews();
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		frameLayout.addView(frontWebView, webParams);
		frontWebView.loadUrl("javascript:getShowUrl()");
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// The close image comes from the app assets; if it cannot be opened, the ad is shown
		// without a close button.
		try (InputStream icon = mContext.getAssets().open("tormevex_close.png")) {
			ImageButton button = new ImageButton(mContext);
			button.setBackgroundDrawable(Drawable.createFromStream(icon, "tormevex_close.png"));
			int margin = (int) (0 * dm.density);
			// The button is a 33 dp square pinned top-right, with top and right margins of 13 raw
			// pixels rather than dp.
			int buttonSize = (int) (33 * dm.density);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonSize, buttonSize,
					Gravity.RIGHT | Gravity.TOP);
			params.setMargins(margin, 13, 13, margin);
			frameLayout.addView(button, params);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShowWindowAdvertUtils.remove(true);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
		backLayout.removeAllViews();
		backLayout.addView(frameLayout);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_TOAST);
		// The window takes the ad's dimensions, so backLayout's dim layer covers only that area.
		params.width = adWidth;
		params.height = adHeight;
		params.gravity = Gravity.CENTER;
		ShowWindowAdvertUtils.init(mContext, backLayout, params,
				interstitialAdListener);

		// Runs on the main thread: any earlier window is removed, this one is shown, impressions
		// are tracked, and isLoaded is cleared so a shown ad no longer reports ready.
		new Handler(mContext.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					ShowWindowAdvertUtils.remove(false);
					ShowWindowAdvertUtils.show();
					showTrack();
					isLoaded = false;
				} catch (Throwable e) {

				}
			}
		});
	}

	/**
	 * Send impression tracking requests
	 */
	final void showTrack() {
		try {
			// Each impression URL of the last loaded ad is queued under task id 261; if no ad has
			// loaded, ad is null and the exception is caught and printed.
			for (String url : ad.imp) {
				HttpUtil.addTaskToQueueHead(url, null,
						261, new TrackParser(), this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(Object result) {
		TaskEntity task = (TaskEntity) result;
		// Tracking tasks queued with this listener arrive here too and are ignored, because only
		// task 256 is handled.
		if (task.taskId == 256) {
			Ad ad = (Ad) task.outObject;
			SDKLog.e(" onResult  ", "code " + ad.code);
			if (ad.code == 0) {
				String html = ad.html;
				// A fresh AdWebView replaces any earlier one. adViewState stays Request_State
				// until the shared adWebClient reports that the page finished.
				frontWebView = new AdWebView(mContext);
				frontWebView.setAd(ad);
				frontWebView.getSettings().setSupportZoom(false);
				frontWebView.setBackgroundColor(Color.TRANSPARENT);
				frontWebView.setWebViewClient(adWebClient);
				// The listener reaches the web view only if it was set before the response
				// arrived.
				if (interstitialAdListener != null)
					frontWebView
							.setInterstitialAdListener(interstitialAdListener);
				adWebClient.setAd(ad);
				frontWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8",
						"");
				// Kept so showTrack can read its impression URLs.
				this.ad = ad;
			} else {
				adViewState = Default_State;
				if (interstitialAdListener != null)
					interstitialAdListener.onInterstitialAdFailed("error msg "
							+ ad.msg);
			}
		}
	}

	@Override
	public void onError(Object result) {
		SDKLog.e("InterstitialAd", "onError " + result.toString());
		TaskEntity task = (TaskEntity) result;
		// Only a failed ad request resets the state and notifies the listener; failed tracking
		// tasks are only logged.
		if (task.taskId == 256) {
			if (interstitialAdListener != null)
				interstitialAdListener.onInterstitialAdFailed("error msg "
						+ task.errorMsg.errorMessage);
			adViewState = Default_State;
		}

	}

	class AdViewCallback implements AdWebViewCallback {

		private AdViewCallback() {
		}

		@Override
		public void onWebViewLoadFinish(WebView view) {
			// Finishing the page is what marks the ad ready and ends Request_State, which unblocks
			// both a new load and a show.
			isLoaded = true;
			adViewState = Default_State;
			if (interstitialAdListener != null)
				interstitialAdListener.onInterstitialAdReady();
		}

		@Override
		public void onPageStarted() {
		}

		@Override
		public void onWebViewClick(WebView view) {
		}

	}

}

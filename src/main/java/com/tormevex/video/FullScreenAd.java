/*
 * Requests a full-screen ad as JSON from a remote endpoint and turns a successful response into an
 * AdWebView loaded with the ad's HTML. It then places that view in the caller's container once the
 * page finishes loading. The constructor starts the request at once, so creating the object is the
 * only call a caller makes. HttpUtil results arrive through onResult and onError, page events
 * through AdViewCallback, and timers through FullScreenAdHandler, and all of them share
 * fullScreenAdListener. Most failure and dismiss paths null the listener after reporting, so later
 * events for the same request stay silent.
 */
package com.tormevex.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;

import com.tormevex.video.animation.SwitchAnime;
import com.tormevex.video.animation.SwitchAnimeFactory;
import com.tormevex.video.net.HttpUtil;
import com.tormevex.video.net.TaskEntity;
import com.tormevex.video.utils.SDKLog;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class FullScreenAd implements TaskEntity.OnResultListener {

	protected AdWebView frontWebView;
	private ViewGroup viewGroup;
	private Context context;
	private String magic_key;

	/**
	 * Starts at -1 and is replaced in initAdView by AdSize.getFixSplash(); the same value picks
	 * the requested width and height and the switch-in animation.
	 */
	private int adSize;
	private AdWebClient adWebClient;
	private Ad adEntity;
	/**
	 * Holds this so the inner AdViewCallback can call back into the outer instance.
	 */
	private FullScreenAd fullScreenAd;

	/**
	 * 请求开屏广告回调接口
	 */
	FullScreenAdListener fullScreenAdListener;

	/**
	 * Milliseconds before message 256 reports failure; values under 2000 post no timeout message
	 * at all.
	 */
	long requestTimeout;

	/**
	 * Carries two messages, both handled by FullScreenAdHandler: 1 is posted for 5000 ms when
	 * loading starts, and 256 is the request timeout.
	 */
	Handler mHandler = new FullScreenAdHandler(this);

	public FullScreenAd(Context context, ViewGroup container, String magic_key, FullScreenAdListener listener, long requestTimeout) {
		this.context = context;
		this.viewGroup = container;
		this.magic_key = magic_key;
		this.fullScreenAd = this;
		this.fullScreenAdListener = listener;
		this.adSize = -1;
		this.requestTimeout = requestTimeout;
		initAdView(context);
	}

	private void initAdView(Context context) {
		this.context = context;
		// Runs before loadFullScreenAd, which fails with a parameter error unless App.app and
		// Device.device are both non-null.
		AdManager.getInstance().initAdManager(context);
		if (this.adSize == -1) {
			this.adSize = AdSize.getFixSplash();
		}
		adWebClient = new AdWebClient(context);
		adWebClient.callback = new AdViewCallback();
		// 拉取开屏广告
		loadFullScreenAd();
	}

	public void loadFullScreenAd() {
		try {
			// Posted before any early return, so message 1 is pending even on the throttled and
			// parameter-error paths; there the listener is already null and the handler does
			// nothing.
			mHandler.sendEmptyMessageDelayed(1, 5000);
			// Example: a previous request at t and this one at t+5000 gives diff 5000, below 8000,
			// so this call fails as too frequent.
			long diff = Math.abs(AdManager.splashLastUpdate - System.currentTimeMillis());
			if (diff < 8000) {
				if (fullScreenAdListener != null) {
					fullScreenAdListener.onFullScreenAdFailed("请求过于频繁!");
					fullScreenAdListener = null;
				}
				return;
			}
			// Stamped only after the throttle check passes; onResult resets it to 0 on a non-zero
			// response code so a retry is not throttled.
			AdManager.splashLastUpdate = System.currentTimeMillis();

			JSONObject root = new JSONObject();
			JSONObject ad = new JSONObject();
			ad.put(ParserTags.magic_key, this.magic_key);
			ad.put(ParserTags.ad_type, 4);
			root.put(ParserTags.ad, ad);
			if (App.app != null && Device.device != null) {
				root.put(ParserTags.app, App.app);
				root.put(ParserTags.device, Device.device);
			} else {
				if (fullScreenAdListener != null) {
					fullScreenAdListener.onFullScreenAdFailed("参数错误");
					fullScreenAdListener = null;
				}
				return;
			}
			root.put("adwidth", AdSize.getAdWidth(adSize));
			root.put("adheight", AdSize.getAdHeight(adSize));
			root.put(ParserTags.pv, 2);
			SDKLog.e("interstitialAd", root.toString());
			// Task id 256 tags this request; onResult and onError ignore other ids, and the same
			// number is the handler's timeout message.
			HttpUtil.addTaskToQueueHead("http://api.example/Api/AdTrack/index", new StringEntity(root.toString(), "utf-8"), null, 256, new AdParser(), this);
			// Example: requestTimeout 1500 posts nothing, so no timeout is reported here; 3000
			// posts message 256 to fire 3000 ms from now unless a code-0 response removes it.
			if (requestTimeout >= 2 * 1000) {// 最少两秒时间
				mHandler.sendEmptyMessageDelayed(256, requestTimeout);
			}
		} catch (Exception e) {
			if (fullScreenAdListener != null) {
				fullScreenAdListener.onFullScreenAdFailed("AdView Error");
			}
		}
	}

	@Override
	public void onResult(Object out) {
		TaskEntity entity = (TaskEntity) out;
		// Impression tracking tasks with id 261 also report here and are ignored.
		if (entity.taskId == 256) {
			Ad ad = (Ad) entity.outObject;
			if (ad.code == 0) {
				// Only a code-0 response cancels the timeout; the view is built only while a
				// listener is still set, so a response arriving after a timeout or failure report
				// only sets adEntity.
				mHandler.removeMessages(256);
				if (fullScreenAdListener != null) {
					frontWebView = new AdWebView(this.context);
					frontWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					frontWebView.setAd(ad);
					frontWebView.setFullScreenAdListener(fullScreenAdListener);
					frontWebView.getSettings().setSupportZoom(false);
					frontWebView.setBackgroundColor(Color.TRANSPARENT);
					frontWebView.setWebViewClient(adWebClient);
					adWebClient.setAd(ad);
					// Page events from adWebClient reach AdViewCallback, which attaches the view
					// once loading finishes.
					frontWebView.loadDataWithBaseURL("", ad.html, "text/html", "UTF-8", "");
					// Impression URLs are queued as soon as the HTML is handed to the view, before
					// it is displayed.
					showTrack(ad.imp);
				}
				adEntity = ad;
			} else {
				AdManager.splashLastUpdate = 0;
				if (fullScreenAdListener != null) {
					fullScreenAdListener.onFullScreenAdFailed(ad.msg);
					fullScreenAdListener = null;
				}
			}
		}
	}

	/**
	 * Queues one tracking request per URL with task id 261; a null list throws inside the try and
	 * is only logged.
	 */
	private void showTrack(ArrayList<String> set) {
		try {
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				String url = it.next();
				HttpUtil.addTaskToQueueHead(url, null, 261, new TrackParser(), FullScreenAd.this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Object obj) {
		TaskEntity task = (TaskEntity) obj;
		// Only the ad request's errors are reported; tracking failures are ignored.
		if (task.taskId == 256) {
			if (fullScreenAdListener != null) {
				fullScreenAdListener.onFullScreenAdFailed(task.errorMsg.errorMessage);
				fullScreenAdListener = null;
			}
		}
	}

	private void generateSwitchAnime() {
		SwitchAnime switchAnime = SwitchAnimeFactory.getSwitchAnimation(68);
		switchAnime.getSwitchInAnime(adSize).setAnimationListener(new SwitchAnimeListener());
		// Applied to frontWebView, so this must run after onResult has created the view.
		frontWebView.setAnimation(switchAnime.getSwitchInAnime(adSize));
	}

	/**
	 * 将广告页面加入容器并显示
	 */
	private void onLoadAdFinish() {
		try {
			// Removing message 1 keeps a shown ad from being followed by onFullScreenAdDismiss.
			mHandler.removeMessages(1);
			// Clears the container so the ad view is its only child.
			this.viewGroup.removeAllViews();
			this.viewGroup.addView(this.frontWebView);
			generateSwitchAnime();
			this.viewGroup.requestFocus();
			if (fullScreenAdListener != null) {
				fullScreenAdListener.onFullScreenAdShow();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (fullScreenAdListener != null) {
				fullScreenAdListener.onFullScreenAdFailed("AdView Error");
				fullScreenAdListener = null;
			}
		}
	}

	/**
	 * 内部广告回调接口
	 */
	class AdViewCallback implements AdWebViewCallback {

		@Override
		public void onPageStarted() {
			// Removed as soon as the page starts, so the 5000 ms dismiss fires only when the HTML
			// never begins to load.
			mHandler.removeMessages(1);
		}

		@Override
		public void onWebViewLoadFinish(WebView webView) {
			fullScreenAd.onLoadAdFinish();
		}

		@Override
		public void onWebViewClick(WebView webView) {
		}

	}

	/**
	 * 切换动画监听器
	 */
	class SwitchAnimeListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

}

/*
 * Shows HTML banner ads in a ViewSwitcher and refreshes them on a timer. Attaching to a window
 * starts the cycle: sendADRequest queues a JSON request, onResult passes the parsed Ad to mHandler
 * as message 261, and that handler loads the ad's HTML into frontWebView or the reused backWebView
 * and reports impressions. When the page finishes loading, AdViewCallback calls onLoadAdFinish,
 * which wraps the view with a close button and switches it into view. Message 256 drives the
 * refresh loop by re-posting itself every requestInterval seconds, and an interval of -1 stops it.
 * Closing an ad empties the switcher, and requests resume two minutes later.
 */
package com.tormevex.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ViewSwitcher;

import com.tormevex.video.animation.SwitchAnime;
import com.tormevex.video.animation.SwitchAnimeFactory;
import com.tormevex.video.net.HttpUtil;
import com.tormevex.video.net.TaskEntity;
import com.tormevex.video.utils.SDKLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class AdBanner extends FrameLayout implements TaskEntity.OnResultListener {

	// 尺寸
	protected int adSize;
	protected AdBannerListener adListener;
	/**
	 * Seconds between refresh ticks; -1 means the loop is stopped and message 256 returns without
	 * re-posting.
	 */
	int requestInterval = 20;// 请求广告间隔（秒）
	/**
	 * Seconds to wait after the user closes an ad, giving a delay of 120000 ms before the next
	 * tick.
	 */
	int Delay_2Mins = 2 * 60;// 两分钟后继续广告
	private String magic_key;// 广告id
	protected ViewSwitcher viewSwitcher;
	/**
	 * frontWebView holds only the first ad; every later ad loads into backWebView, which is
	 * created once and then reused.
	 */
	protected AdWebView frontWebView, backWebView;
	protected Context context;
	private int animeType;// 动画类型
	private int lastAnimeType;//上一个动画类型
	/**
	 * One client is shared by both web views, and setAd replaces its current ad on every load.
	 */
	AdWebClient adWebClient;
	AdBanner adbanner;
	/**
	 * Set on window attach and detach, and read by sendADRequest, which refuses to send while this
	 * is false.
	 */
	private volatile boolean isOnScreen;
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * constructed the banner.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Refresh tick: it requests only while the banner has window focus, but always
			// re-posts itself, so the loop survives skipped ticks; an interval of 20 schedules the
			// next tick at 20000 ms.
			case 256:
				if (requestInterval == -1)
					return;
				if (adbanner.hasWindowFocus())
					sendADRequest();
				// Dropping pending ticks first keeps a single 256 in the queue, whichever path
				// posted this one.
				mHandler.removeMessages(256);
				mHandler.sendEmptyMessageDelayed(256,
						requestInterval * 1000);
				break;
			// A successfully parsed Ad from onResult; the view is only loaded here and is shown
			// later by onLoadAdFinish.
			case 261:
				Ad ad = (Ad) msg.obj;
				String html = ad.html;
				if (frontWebView == null) {
					frontWebView = new AdWebView(context);
					adWebClient.setAd(ad);
					frontWebView.setAd(ad);
					frontWebView.getSettings().setSupportZoom(false);
					frontWebView.setBackgroundColor(0);
					frontWebView.setWebViewClient(adWebClient);
					// The ad HTML is loaded from a UTF-8 string with an empty base URL, not
					// fetched from the network.
					frontWebView.loadDataWithBaseURL("", html, "text/html",
							"UTF-8", "");
					if (adListener != null) {
						frontWebView.setBannerListener(adListener);
					}
				} else {
					if (backWebView == null) {
						backWebView = new AdWebView(context);
						backWebView.setBackgroundColor(0);
						backWebView.getSettings().setSupportZoom(false);
					}
					adWebClient.setAd(ad);
					backWebView.setAd(ad);
					backWebView.setWebViewClient(adWebClient);
					backWebView.loadDataWithBaseURL("", html, "text/html",
							"UTF-8", "");
					if (adListener != null) {
						backWebView.setBannerListener(adListener);
					}
				}
				// Impressions are reported as soon as loading starts, before the page finishes or
				// appears in the switcher.
				sendShowTrack(ad.imp);
				break;
			default:
				break;
			}
		}
	};

	public AdBanner(Context context, int size, String magic_key) {
		super(context);
		this.context = context;
		this.magic_key = magic_key;
		this.adSize = size;
		adbanner = this;
		initAdView(context);
	}

	/**
	 * Inflation constructor: adSize and magic_key come from attributes in the app's own resource
	 * namespace, and a missing adSize stays -1 until initAdView resolves it.
	 */
	public AdBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		adSize = -1;
		adSize = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/" + context.getPackageName(),
				"adSize", -1);
		magic_key = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/" + context.getPackageName(),
				"magic_key");
		adbanner = this;
		initAdView(context);
	}

	/**
	 * 
	 * @param context
	 * @param magic_key
	 *            用户的magic_key
	 */
	public AdBanner(Context context, String magic_key) {
		super(context);
		this.context = context;
		this.magic_key = magic_key;
		adSize = -1;
		adbanner = this;
		initAdView(context);
	}

	public void setAdBannerListener(AdBannerListener listener) {
		this.adListener = listener;
	}

	/**
	 * Needs magic_key and adSize set first; it also initializes AdManager so that App.app and
	 * Device.device exist for sendADRequest.
	 */
	private void initAdView(Context context) {
		this.setAnimationCacheEnabled(true);
		isOnScreen = false;
		this.setFocusable(true);
		setDescendantFocusability(FrameLayout.FOCUS_AFTER_DESCENDANTS);
		this.setClickable(true);
		animeType = 1;
		lastAnimeType = 1;
		// Drops spaces and lowercases the key, so "Ab C1" becomes "abc1".
		if (magic_key != null)
			magic_key = magic_key.replace(" ", "").toLowerCase();
		AdManager.getInstance().initAdManager(context);
		adWebClient = new AdWebClient(context);
		adWebClient.callback = new AdViewCallback();
		if (adSize == -1) {
			adSize = AdSize.getFixAdBanner();
		}
		viewSwitcher = new ViewSwitcher(context);
		// The switcher takes its pixel size from AdSize and is centered and clipped inside this
		// frame.
		LayoutParams params = new LayoutParams(AdSize.getAdWidth(adSize),
				AdSize.getAdHeight(adSize), Gravity.CENTER
						| Gravity.CLIP_HORIZONTAL | Gravity.CLIP_VERTICAL);
		viewSwitcher.setLayoutParams(params);
		addView(viewSwitcher);
	}

	/**
	 * 发送广告请求,接收到广告之后会调用onAdShow方法
	 */
	final void sendADRequest() {
		// When the banner is detached or not VISIBLE, the listener gets an error and nothing is
		// sent; a running 256 loop keeps ticking.
		if (!isOnScreen || getVisibility() != View.VISIBLE) {
			if (adListener != null) {
				adListener.onAdError("This AdBanner is invisible");
			}
			return;
		}
		try {
			// The body holds an ad object with the key and ad type 2, the app and device info, the
			// banner width and height, and pv 2.
			JSONObject json = new JSONObject();
			JSONObject adjson = new JSONObject();
			adjson.put(ParserTags.magic_key, magic_key);
			adjson.put(ParserTags.ad_type, 2);
			json.put(ParserTags.ad, adjson);
			// Both objects are filled by AdManager.initAdManager, and if either is still null no
			// request goes out.
			if (App.app != null && Device.device != null) {
				json.put(ParserTags.app, App.app);
				json.put(ParserTags.device, Device.device);
			} else {
				if (adListener != null) {
					adListener.onAdError("参数错误");
				}
				return;
			}
			json.put("adwidth", AdSize.getAdWidth(adSize));
			json.put("adheight", AdSize.getAdHeight(adSize));
			json.put(ParserTags.pv, 2);
			SDKLog.e("fetchedVideoAd", json.toString());
			// Queued at the head with task id 256 and AdParser; the result returns through
			// onResult or onError with the same id.
			HttpUtil.addTaskToQueueHead("http://mob.adserver.example/Api/AdTrack/index",
					new StringEntity(json.toString(), "utf-8"), null,
					256, new AdParser(), this);

		} catch (Exception e) {
			// JSON or encoding failures report the same error string as the missing app or device
			// case.
			if (adListener != null) {
				adListener.onAdError("参数错误");
			}
		}

	}

	/**
	 * firstPage wraps the ad shown when the switcher is empty, and secondPage wraps each later ad
	 * and is reused.
	 */
	FrameLayout firstPage = null;
	FrameLayout secondPage = null;

	/**
	 * Runs when an ad page finishes loading. The switcher's child count picks the branch: with 1
	 * or 2 children, backWebView is shown in secondPage; with 0 children (the first ad, or any ad
	 * after a close), firstPage is built.
	 */
	private void onLoadAdFinish() {
		// New animations are set before the child switch below, so they apply to this transition.
		generateSwitchAnime();
		if (firstPage == null) {
			firstPage = new FrameLayout(context);
		}
		if (secondPage == null) {
			secondPage = new FrameLayout(context);
		}
		try {
			switch (viewSwitcher.getChildCount()) {
			case 2:
			case 1:
				if (viewSwitcher.getChildCount() == 2) {
					SDKLog.e(" 2 MSG_SHOW_AD " + viewSwitcher.getChildCount(),
							backWebView.ad.app_name);
				}

				// An alpha of 0x90 over black gives a translucent dark backing behind the ad.
				secondPage.setBackgroundColor(Color.argb(0x90, 0x00, 0x00, 0x00));
				FrameLayout backFrame = new FrameLayout(context);
				backFrame.removeAllViews();
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();

				ImageButton closeBut;
				try (InputStream icon = context.getAssets().open("tormevex_close.png")) {
					closeBut = new ImageButton(context);
					closeBut.setBackgroundDrawable(Drawable
							.createFromStream(icon, "tormevex_close.png"));
					int leftMargin = (int) (0.0 * metrics.density);
					int topMargin = (int) (0.0 * metrics.density);
					// The 25 dp close button is converted to pixels, so a density of 2.0 gives 50
					// px; the right margin of 13 is in raw pixels and is not scaled.
					int closeWidth = (int) (25.0 * metrics.density);
					int closeHeight = closeWidth;
					LayoutParams closePara = new LayoutParams(closeWidth,
							closeHeight, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					closePara.setMargins(leftMargin, topMargin, 13, topMargin);
					// A view may have only one parent, so backWebView is taken out of its previous
					// frame; removeAllViews also drops that frame's old close button.
					ViewGroup parent = (ViewGroup) backWebView.getParent();
					if (null != parent)
						parent.removeAllViews();
					backFrame.addView(backWebView, new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
					backFrame.addView(closeBut, closePara);
					// Close cancels the tick, empties the switcher so the next ad takes the
					// 0-children branch, notifies the listener, and retries after Delay_2Mins.
					closeBut.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							try {
								mHandler.removeMessages(256);
								viewSwitcher.removeAllViews();
								if (adListener != null) {
									adListener.onAdClose();
								}
								mHandler.sendEmptyMessageDelayed(
										256,
										Delay_2Mins * 1000);
							} catch (Exception e) {
							}
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (viewSwitcher.getChildCount() == 1) {
					SDKLog.e(" 1 MSG_SHOW_AD " + viewSwitcher.getChildCount(),
							backWebView.ad.app_name);
				}
				secondPage.removeAllViews();
				secondPage.addView(backFrame);
				// Detaches frontWebView from the shared adWebClient, so later loads reach the
				// banner only through backWebView.
				frontWebView.setWebViewClient(null);
				// 只有一个子视图时先加入第二个容器
				if (viewSwitcher.getChildCount() == 1) {
					viewSwitcher.addView(secondPage);
				}
				// With two children secondPage is already in place, so this only switches to it;
				// its index is looked up rather than assumed.
				viewSwitcher.setDisplayedChild(viewSwitcher.indexOfChild(secondPage));
				if (adListener != null) {
					adListener.onAdShow(this);
				}
				break;
			case 0:
				// 关闭之后的新广告加载在backWebView中
				AdWebView loaded = backWebView != null ? backWebView : frontWebView;
				firstPage.setBackgroundColor(Color.argb(0x90, 0x00, 0x00, 0x00));
				FrameLayout loadedFrame = new FrameLayout(context);
				loadedFrame.removeAllViews();
				DisplayMetrics metrics1 = context.getResources().getDisplayMetrics();
				ImageButton closeBut1;

				try (InputStream icon = context.getAssets().open("tormevex_close.png")) {
					closeBut1 = new ImageButton(context);
					closeBut1.setBackgroundDrawable(Drawable
							.createFromStream(icon, "tormevex_close.png"));
					int leftMargin = (int) (0.0 * metrics1.density);
					int topMargin = (int) (0.0 * metrics1.density);
					int closeWidth = (int) (25.0 * metrics1.density);
					int closeHeight = closeWidth;
					LayoutParams closePara = new LayoutParams(closeWidth,
							closeHeight, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					closePara.setMargins(leftMargin, topMargin, 13, topMargin);
					ViewGroup parent = (ViewGroup) loaded.getParent();
					if (null != parent)
						parent.removeAllViews();
					loadedFrame.addView(loaded, new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
					loadedFrame.addView(closeBut1, closePara);
					closeBut1.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							try {
								mHandler.removeMessages(256);
								viewSwitcher.removeAllViews();
								if (adListener != null) {
									adListener.onAdClose();
								}
								mHandler.sendEmptyMessageDelayed(
										256,
										Delay_2Mins * 1000);
							} catch (Exception e) {
							}
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
				firstPage.removeAllViews();
				firstPage.addView(loadedFrame);
				// No setDisplayedChild call is needed, because as the only child firstPage is the
				// one displayed.
				viewSwitcher.addView(firstPage);
				if (adListener != null) {
					adListener.onAdShow(this);
				}
				SDKLog.e("0 MSG_SHOW_AD " + viewSwitcher.getChildCount(),
						loaded.ad.app_name);
				break;
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成切换动画效果
	 */
	private void generateSwitchAnime() {
		// A repeated random type keeps the current animations; because lastAnimeType starts at 1,
		// a first draw of 1 leaves none set.
		int animeCode = SwitchAnimeFactory.randomAnimeType();
		if (lastAnimeType == animeCode) {
			return;
		}
		lastAnimeType = animeCode;
		SwitchAnime anime = SwitchAnimeFactory.getSwitchAnimation(animeCode);
		viewSwitcher.setInAnimation(anime.getSwitchInAnime(adSize));
		Animation switchOutAnime = anime.getSwitchOutAnime(adSize);
		switchOutAnime.setAnimationListener(new SwitchAnimeListener());
		viewSwitcher.setOutAnimation(switchOutAnime);
	}

	private class SwitchAnimeListener implements Animation.AnimationListener {

		public void onAnimationEnd(Animation animation) {
			switchAdView();
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}

	}

	public void switchAdView() {
	}

	class AdViewCallback implements AdWebViewCallback {

		public void onWebViewLoadFinish(WebView view) {
			adbanner.onLoadAdFinish();
		}

		public void onPageStarted() {
			// Posting 256 runs a tick at once: a new request if the banner has focus, and a
			// restart of the timer.
			mHandler.sendEmptyMessage(256);

		}

		public void onWebViewClick(WebView view) {
		}

	}

	@Override
	protected void onAttachedToWindow() {
		// Must be true before sendADRequest below, which otherwise refuses to send.
		isOnScreen = true;
		// Restarts the tick timer with the kept interval; after pause or destroy it stays -1 and
		// no request is made.
		setRefreshInterval(requestInterval);
		if (requestInterval != -1) {
			sendADRequest();
		}
		super.onAttachedToWindow();
	}

	@Override
	public int getVisibility() {
		return super.getVisibility();
	}

	@Override
	protected void onDetachedFromWindow() {
		isOnScreen = false;
		mHandler.removeMessages(256);// 保留刷新间隔，重新加入窗口时继续请求
		super.onDetachedFromWindow();
	}

	/**
	 * Stops refreshing by setting the interval to -1; a later setRefreshInterval with a positive
	 * value restarts it.
	 */
	public void pause() {
		try {
			requestInterval = -1;
			mHandler.removeMessages(256);
		} catch (Exception t) {
		}
	}

	/**
	 * Stops the loop as pause does, then drops the listener, empties the switcher and clears the
	 * view and page references.
	 */
	public void destroy() {
		try {
			requestInterval = -1;
			mHandler.removeMessages(256);
			if (adListener != null) {
				adListener = null;
			}
			viewSwitcher.removeAllViews();
			frontWebView = null;
			backWebView = null;
			secondPage = null;
			firstPage = null;
		} catch (Exception t) {
		}
	}

	/**
	 * Both 0 and -1 disable refreshing; any other value becomes the interval and schedules the
	 * next tick that many seconds out, replacing a pending one, so 30 gives 30000 ms.
	 */
	public void setRefreshInterval(int seconds) {
		if (seconds == -1 || seconds == 0) {
			requestInterval = -1;
			mHandler.removeMessages(256);
			return;
		}
		requestInterval = seconds;
		mHandler.removeMessages(256);
		mHandler.sendEmptyMessageDelayed(256,
				requestInterval * 1000);
	}

	/**
	 * 发送展示上报
	 */
	final void sendShowTrack(ArrayList<String> imp_urls) {
		try {
			// Each impression URL is queued at the head with task id 260, which onResult and
			// onError ignore; an exception stops the remaining URLs.
			for (String url : imp_urls) {
				HttpUtil.addTaskToQueueHead(url, null, 260,
						new TrackParser(), this);
			}
		} catch (Exception t) {
			t.printStackTrace();
		}
	}

	@Override
	public void onResult(Object data) {
		TaskEntity entity = (TaskEntity) data;
		// Only task 256 is handled; code 0 hands the Ad to mHandler as message 261, so the web
		// view work runs on the handler's thread.
		switch (entity.taskId) {
		case 256:
			Ad ad = (Ad) entity.outObject;
			if (ad.code == 0) {
				mHandler.sendMessage(mHandler.obtainMessage(
						261, ad));
			} else {
				// Any other code reports ad.msg and restarts the timer at the current interval;
				// the timer stays stopped if the interval is -1.
				if (adListener != null) {
					adListener.onAdError(ad.msg);
				}
				// 继续获取广告
				setRefreshInterval(requestInterval);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(Object data) {
		TaskEntity entity = (TaskEntity) data;
		switch (entity.taskId) {
		case 256:
			// A failed request reports the task's error message and reschedules the next tick,
			// just as a non-zero code does.
			if (adListener != null) {
				adListener.onAdError(entity.errorMsg.errorMessage);
			}
			// 继续获取广告
			setRefreshInterval(requestInterval);
			break;
		default:
			break;
		}
	}

}

/*
 * Bridges JavaScript in an ad page to native code. The page calls dismiss or finish, adShow and
 * adClick, which fire the matching listener callbacks and queue tracking requests through
 * HttpUtil. Listeners and the Ad are set from outside; adClick reads ad, so without setAd the
 * click throws and is only printed. A click opens the ad's lpg link in one of three ways chosen by
 * ad.adtype, then sends the ad's click-tracking URLs.
 */
package com.tormevex.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tormevex.video.net.HttpUtil;
import com.tormevex.video.utils.DatabaseUtils;
import com.tormevex.video.utils.Record;
import com.tormevex.video.utils.SDKLog;

import java.util.ArrayList;

public class JavaScriptInterface {

	private Context mContext;
	private Ad ad;
	private AdBannerListener adBannerListener;
	private InterstitialAdListener interstitialAdListener;
	private FullScreenAdListener fullscreenAdListener;
	private WebViewOnClickCallBack webViewOnClickCallBack;

	public void setWebViewOnClickCallBack(
			WebViewOnClickCallBack webViewOnClickCallBack) {
		this.webViewOnClickCallBack = webViewOnClickCallBack;
	}

	public JavaScriptInterface(Context context) {
		mContext = context;
	}

	public void setBannerListener(AdBannerListener listener) {
		this.adBannerListener = listener;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.interstitialAdListener = listener;
	}

	public void setFullScreenAdListener(FullScreenAdListener listener) {
		this.fullscreenAdListener = listener;
	}

	public void setAd(Ad ad) {
		SDKLog.e("setAd ", ad.toString());
		this.ad = ad;
	}

	@JavascriptInterface
	public void dismiss() {
		if (fullscreenAdListener != null)
			fullscreenAdListener.onFullScreenAdDismiss();
	}

	@JavascriptInterface
	public void finish() {
		if (fullscreenAdListener != null)
			fullscreenAdListener.onFullScreenAdDismiss();
	}

	/**
	 * 广告展示记录上传
	 */
	@JavascriptInterface
	public void adShow(String urls) {
		try {
			ArrayList<String> show = new ArrayList<String>();
			// The page passes URLs joined by "@@", and empty pieces are dropped, so "a@@@@b"
			// yields two URLs.
			for (String url : urls.split("@@")) {
				if (!url.isEmpty())
					show.add(url);
			}
			sendTrack(show);
		} catch (Exception e) {
		}
	}

	@JavascriptInterface
	public void adClick(String urls) {
		try {
			if (adBannerListener != null)
				adBannerListener.onAdClick();
			if (interstitialAdListener != null) {
				interstitialAdListener.onInterstitialAdClick();
				// For interstitials, a click also removes the ad window.
				ShowWindowAdvertUtils.remove(true);
			}
			String link = ad.lpg;
			// adtype 2 records the download and opens AdActivity with the link and package; adtype
			// 1 records it and starts DownloadService with action "b"; any other value opens the
			// link with an ACTION_VIEW intent.
			if (ad.adtype == 2) {
				insertDownloadRecord(mContext, ad);
				Intent intent = new Intent(mContext, AdActivity.class);
				intent.putExtra("url", link);
				if (!TextUtils.isEmpty(ad.pkg)) {
					intent.putExtra(ParserTags.pkg, ad.pkg);
				}
				mContext.startActivity(intent);
			} else if (ad.adtype == 1) {
				insertDownloadRecord(mContext, ad);
				Utils.showToast(mContext, "正在下载中...请稍候!");
				Bundle bundle = new Bundle();
				bundle.putString(ParserTags.lpg, link);
				bundle.putString(ParserTags.pkg, ad.pkg);
				DownloadService.actionDownloadService(mContext,
						"b", bundle);
			} else {
				Intent in = new Intent();
				in.setAction("android.intent.action.VIEW");
				// FLAG_ACTIVITY_NEW_TASK allows starting the intent from a non-Activity context.
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri content_url = Uri.parse(ad.lpg);
				in.setData(content_url);
				mContext.startActivity(in);
			}
			sendTrack(ad.click);
			// The callback gets the page's own URL list, not the ad's click URLs.
			if (webViewOnClickCallBack != null) {
				ArrayList<String> show = new ArrayList<String>();
				for (String url : urls.split("@@")) {
					if (!url.isEmpty())
						show.add(url);
				}
				webViewOnClickCallBack.onWebViewClick(show);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 广告下载成功信息记录
	 */
	public void insertDownloadRecord(Context context, Ad ad) {
		try {
			// Builds a Record from the ad's link, package, tracking lists joined by
			// Utils.list2String, notify flag, app name, owning package and Device.getToday(), then
			// stores it; failures are printed and ignored.
			Record record = new Record();
			record.setUrl(ad.lpg);
			if (!TextUtils.isEmpty(ad.pkg)) {
				record.setPkgName(ad.pkg);
			}
			record.setDownsucc(Utils.list2String(ad.down_succ));
			record.setInstallsucc(Utils.list2String(ad.install_succ));
			record.setAppactive(Utils.list2String(ad.active));
			record.setNotify(ad.notify);
			record.setAppname(ad.app_name);
			record.setOwner(context.getPackageName());
			record.setDayofyear(Device.getToday());
			DatabaseUtils.insertRecord(context, record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送监测链接
	 */
	public void sendTrack(ArrayList<String> urls) {
		try {
			// Tracking tasks use id 260 and pass no result listener; a null list throws and is
			// caught.
			for (String track : urls) {
				HttpUtil.addTaskToQueueHead(track, null,
						260,
						new TrackParser(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

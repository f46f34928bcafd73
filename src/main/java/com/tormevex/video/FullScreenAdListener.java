/*
 * Callbacks FullScreenAd uses to report failure, display or dismissal of a full-screen ad.
 */
package com.tormevex.video;

public interface FullScreenAdListener {
	/**
	 * 开屏广告加载失败
	 * 
	 * @param msg
	 *            失败错误信息
	 */
	void onFullScreenAdFailed(String msg);

	/**
	 * 开屏广告加载成功callback函数
	 */
	void onFullScreenAdShow();

	/**
	 * 全屏广告界面消失
	 */
	void onFullScreenAdDismiss();
}

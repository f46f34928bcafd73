/*
 * Callbacks from AdBanner and its web views for show, error, click, close.
 */
package com.tormevex.video;

public interface AdBannerListener {

	public void onAdShow(Object obj);

	public void onAdError(String s);

	public void onAdClick();

	public void onAdClose();
}

package com.tormevex.video;

/**
 * Interstitial AD listener
 */
public interface InterstitialAdListener {

	/**
	 * AD has been loaded success
	 */
	public void onInterstitialAdReady();

	/**
	 * AD being removed
	 */
	public void onInterstitialAdClose();

	/**
	 * AD loading failed
	 */
	public void onInterstitialAdFailed(String message);

	/**
	 * AD clicked
	 */
	public void onInterstitialAdClick();

	/**
	 * AD to show
	 */
	public void onInterstitialAdShow();
}

/*
 * Maps the three size codes to fixed pairs: banner 320x50, interstitial 300x250 and splash
 * 320x480.
 */
package com.tormevex.video;

/**
 * 广告尺寸（宽高，单位dp）
 */
public class AdSize {

	static final int BANNER = 1;
	static final int INTERSTITIAL = 2;
	static final int SPLASH = 3;

	/**
	 * The getFix methods expose the package-private codes to callers outside the package.
	 */
	public static int getFixAdBanner() {
		return BANNER;
	}

	public static int getFixInterstitial() {
		return INTERSTITIAL;
	}

	public static int getFixSplash() {
		return SPLASH;
	}

	/** 未知尺寸按横幅处理 */
	public static int getAdWidth(int adSize) {
		switch (adSize) {
		case INTERSTITIAL:
			return 300;
		case SPLASH:
			return 320;
		default:
			return 320;
		}
	}

	public static int getAdHeight(int adSize) {
		switch (adSize) {
		case INTERSTITIAL:
			return 250;
		case SPLASH:
			return 480;
		default:
			return 50;
		}
	}

}

/*
 * Builds the 500 ms enter and exit animations used when one ad view replaces another. The kind,
 * chosen once at construction, is fade, horizontal slide or vertical slide. Slide distances come
 * from AdSize for the given ad size code.
 */
package com.tormevex.video.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.tormevex.video.AdSize;

/**
 * 广告切换动画：淡入淡出、水平滑动、垂直滑动
 */
public class SwitchAnime {

	static final int FADE = 1;
	static final int SLIDE_HORIZONTAL = 2;
	static final int SLIDE_VERTICAL = 3;
	private static final long DURATION = 500;

	private final int type;

	SwitchAnime(int type) {
		this.type = type;
	}

	public Animation getSwitchInAnime(int adSize) {
		Animation anime;
		// Any type other than 2 or 3, including unknown values, falls to the fade branch.
		switch (type) {
		case SLIDE_HORIZONTAL:
			anime = new TranslateAnimation(AdSize.getAdWidth(adSize), 0, 0, 0);
			break;
		case SLIDE_VERTICAL:
			anime = new TranslateAnimation(0, 0, AdSize.getAdHeight(adSize), 0);
			break;
		default:
			anime = new AlphaAnimation(0f, 1f);
			break;
		}
		anime.setDuration(DURATION);
		return anime;
	}

	public Animation getSwitchOutAnime(int adSize) {
		Animation anime;
		switch (type) {
		case SLIDE_HORIZONTAL:
			// The in animation starts at +width and this one ends at -width, so the incoming and
			// outgoing views both move leftward.
			anime = new TranslateAnimation(0, -AdSize.getAdWidth(adSize), 0, 0);
			break;
		case SLIDE_VERTICAL:
			anime = new TranslateAnimation(0, 0, 0, -AdSize.getAdHeight(adSize));
			break;
		default:
			anime = new AlphaAnimation(1f, 0f);
			break;
		}
		anime.setDuration(DURATION);
		return anime;
	}

}

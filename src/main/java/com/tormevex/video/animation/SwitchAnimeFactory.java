/*
 * Creates SwitchAnime objects and draws random types 1 to 3, since nextInt(3) yields 0 to 2.
 */
package com.tormevex.video.animation;

import java.util.Random;

public class SwitchAnimeFactory {

	private static final Random random = new Random();

	/** 未知的类型使用淡入淡出 */
	public static SwitchAnime getSwitchAnimation(int type) {
		return new SwitchAnime(type);
	}

	public static int randomAnimeType() {
		return SwitchAnime.FADE + random.nextInt(3);
	}

}

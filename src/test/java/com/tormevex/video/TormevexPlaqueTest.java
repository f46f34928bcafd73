package com.tormevex.video;

import static com.tormevex.video.SdkHelp.find;
import static com.tormevex.video.SdkHelp.idle;
import static com.tormevex.video.SdkHelp.openPlaque;
import static com.tormevex.video.SdkHelp.windowViews;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ImageButton;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Launch;

@RunWith(RobolectricTestRunner.class)
public class TormevexPlaqueTest {

	@Test
	public void plaqueShowsWithCloseButtonThatRemovesIt() throws Exception {
		AppActivity game = Launch.appActivity();
		for (String position : new String[] {"pause", "exit_game"}) {
			View shown = openPlaque(game, position);
			find(shown, ImageButton.class).performClick();
			idle();
			assertFalse(windowViews(game).contains(shown));
		}
	}

}

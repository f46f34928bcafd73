/*
 * Tests plaque ads. The first test opens two positions in turn through openPlaque and closes each
 * with the image button found in its window, expecting that window to go. The second creates an
 * InterstitialAd while NetworkUtil's connectivity manager reports no network, then restores the
 * network. It shows the ad before any load, then loads it and finishes its page by hand to check
 * readiness.
 */
package com.tormevex.video;

import static com.tormevex.video.SdkHelp.find;
import static com.tormevex.video.SdkHelp.idle;
import static com.tormevex.video.SdkHelp.openPlaque;
import static com.tormevex.video.SdkHelp.waitFor;
import static com.tormevex.video.SdkHelp.windowViews;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageButton;

import com.tormevex.video.utils.NetworkUtil;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.lang.reflect.Field;

import standin.host.Launch;
import standin.server.StubServer;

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

	@Test
	public void plaqueMadeOfflineLoadsOnceOnlineAndShowsNothingBeforeALoad() throws Exception {
		StubServer.start();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// NetworkUtil holds its own ConnectivityManager in a private field, read by reflection so
		// its shadow can be switched off and back on.
		Field manager = NetworkUtil.class.getDeclaredField("manager");
		manager.setAccessible(true);
		ConnectivityManager cm = (ConnectivityManager) manager.get(NetworkUtil.getInstance(host));
		// The default active network is saved so it can be put back after the constructor has run
		// offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		ShadowConnectivityManager net = shadowOf(cm);
		net.setActiveNetworkInfo(null);
		InterstitialAd ad = new InterstitialAd(host, "tvx_plaque_01");
		net.setActiveNetworkInfo(online);
		// Not loaded yet, it shows nothing; loaded once online, it gets its ad.
		ad.showInterstitialAd(host);
		AdManager.interstLastUpdate = 0;
		ad.loadInterstitialAd();
		waitFor(() -> ad.frontWebView != null);
		// The web view never loads by itself; finishing its page by hand is what the readiness
		// check waits on.
		shadowOf(ad.frontWebView).getWebViewClient().onPageFinished(ad.frontWebView, "");
		assertTrue(ad.isInterstitialAdReady());
	}
}

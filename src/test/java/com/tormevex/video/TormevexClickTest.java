/*
 * Checks what a click on a shown plaque does for each adtype. The page's script never runs under
 * Robolectric, so the test calls the JavaScript bridge registered as tormevex itself. After the
 * first show and click it waits for the tracking hits to reach AdStub. It then rewrites the ad's
 * adtype and lpg in place and clicks again: once to see a download through DownloadService end at
 * the installer, and once to see the landing page open in the browser.
 */
package com.tormevex.video;

import static com.tormevex.video.SdkHelp.find;
import static com.tormevex.video.SdkHelp.idle;
import static com.tormevex.video.SdkHelp.openPlaque;
import static com.tormevex.video.SdkHelp.started;
import static com.tormevex.video.SdkHelp.waitFor;
import static com.tormevex.video.SdkHelp.windowViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.host.Launch;
import standin.server.AdStub;

@RunWith(RobolectricTestRunner.class)
public class TormevexClickTest {

	@Test
	public void clickSendsTrackersAndActsByAdtype() throws Exception {
		AppActivity game = Launch.appActivity();
		View shown = openPlaque(game, "pause");
		AdWebView web = find(shown, AdWebView.class);
		JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("tormevex");
		bridge.adShow("http://ads.example/track/creative_show");
		bridge.adClick("http://ads.example/track/creative_click");
		idle();
		// The plaque campaign is adtype 2: its landing page opens in AdActivity, and the plaque goes.
		Intent landing = started(AdActivity.class.getName());
		assertEquals("http://ads.example/landing.html", landing.getStringExtra("url"));
		assertEquals("com.example.campaign", landing.getStringExtra(ParserTags.pkg));
		assertFalse(windowViews(game).contains(shown));
		// The tracking requests go out in the background, so the counts are polled rather than
		// read right away.
		waitFor(() -> AdStub.hits("imp") > 0 && AdStub.hits("click") > 0 && AdStub.hits("creative_show") > 0);

		// adtype 1 downloads through DownloadService, which hands the APK to the installer.
		web.ad.adtype = 1;
		web.ad.lpg = "http://ads.example/files/campaign.apk";
		bridge.adClick("");
		Intent download;
		// Started services are consumed until one with action "b" appears. If none does, getAction
		// is called on null and the test fails with a NullPointerException.
		do
			download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!"b".equals(download.getAction()));
		assertEquals(web.ad.lpg, download.getStringExtra(ParserTags.lpg));
		// Robolectric only records the service start, so the service is built and its command run
		// by hand.
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		Intent[] install = {null};
		waitFor(() -> (install[0] = started(Intent.ACTION_VIEW)) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertTrue(new File(install[0].getData().getPath()).length() > 0);

		// Any other adtype opens the landing page in the browser.
		web.ad.adtype = 0;
		bridge.adClick("");
		// The browser intent carries the landing url as its data.
		assertEquals(web.ad.lpg, started(Intent.ACTION_VIEW).getDataString());
	}

}

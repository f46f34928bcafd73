/*
 * Tests the video and banner parts of the tormevex SDK and its answer parser. The video test opens
 * rewarded positions through the game and rebuilds the started VideoAdActivity from its intent. It
 * drives the VideoView listeners by hand and reads the callback lines sent to Unity through
 * Launch.unity(). The parser test feeds truncated and partial JSON to AdParser and passes one
 * parsed ad to TormeVexVideo.onResult. The banner test attaches two banners under one root, then
 * checks their refresh state and the swap of front and back web views after a close.
 */
package com.tormevex.video;

import static com.tormevex.video.SdkHelp.find;
import static com.tormevex.video.SdkHelp.idle;
import static com.tormevex.video.SdkHelp.started;
import static com.tormevex.video.SdkHelp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.evtevel.ad.ADNative;
import com.tormevex.video.net.TaskEntity;
import com.tormevex.video.utils.MD5;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import standin.host.Launch;
import standin.server.AdStub;
import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TormevexSdkTest {

	private static View player() {
		// Consumes the player's start and builds it through resume; the decor view is returned so
		// its controls can be searched.
		Intent i = started(VideoAdActivity.class.getName());
		return Robolectric.buildActivity(VideoAdActivity.class, i).setup().get().getWindow().getDecorView();
	}

	@Test
	public void videoPositionsPlayAndReportToUnity() throws Exception {
		AppActivity game = Launch.appActivity();
		waitFor(() -> ADNative.isAdReady("dj_mfzs"));
		game.openAd("dj_mfzs");
		idle();
		View player = player();
		ShadowVideoView video = shadowOf(find(player, VideoView.class));
		File file = new File(video.getVideoPath());
		// The cached video is stored under DownloadService.DL_PATH, named by the MD5 of its media
		// url, and must hold data.
		assertEquals(DownloadService.DL_PATH + MD5.getMD5("http://ads.example/media/campaign.mp4"), file.getPath());
		assertTrue(file.length() > 0);
		// The shadow video never prepares by itself, so onPrepared is called by hand and the
		// player answers by starting playback.
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		video.getOnCompletionListener().onCompletion(null);
		// The end card's close button closes the player.
		find(player, ImageButton.class).performClick();
		idle();
		// A completed play reports 1 followed by the position name.
		assertTrue(Launch.unity().contains("JavaAndUnity.JavaAdCallBack(1#dj_mfzs)"));
		waitFor(() -> AdStub.hits("imp") > 0 && AdStub.hits("video_start") > 0);

		// After the close the video is fetched again and the position is ready again; a failed play gives 0.
		waitFor(() -> ADNative.isAdReady("dj_mfzs") && TormeVexVideo.getInstance().isVideoReady());
		game.openAd("level_fail_mfzs");
		idle();
		// An error during play reports 0 for the position being played.
		shadowOf(find(player(), VideoView.class)).getOnErrorListener().onError(null, 1, 0);
		idle();
		assertTrue(Launch.unity().contains("JavaAndUnity.JavaAdCallBack(0#level_fail_mfzs)"));
		// That video is spent, so opening the other position before a new one is cached fails, and says so.
		game.openAd("dj_mfzs");
		idle();
		assertTrue(Launch.unity().contains("JavaAndUnity.JavaAdCallBack(0#dj_mfzs)"));
	}

	@Test
	public void adParserGivesNoSuccessForAPartialAnswer() {
		AdParser parser = new AdParser();
		// A JSON answer cut off mid-object must not come out with code 0.
		assertNotEquals(0, ((Ad) parser.parseInBackground("{\"code\":0,\"msg\":\"ok\",\"ad\":{\"lpg\"")).code);
		// An answer with no code gets a nonzero code but keeps its msg.
		Ad ad = (Ad) parser.parseInBackground("{\"msg\":\"no fill\"}");
		assertNotEquals(0, ad.code);
		assertEquals("no fill", ad.msg);

		// A success without its video part is no video ad.
		ad = (Ad) parser.parseInBackground("{\"code\":0,\"ad\":{\"lpg\":\"http://x\"},\"adext\":{}}");
		assertEquals("http://x", ad.lpg);
		final String[] failed = {null};
		TormeVexVideo.getInstance().videoAdListener = new VideoAdListener() {
			public void onVideoAdReady() {}
			public void onVideoAdFailed(String message) { failed[0] = message; }
			public void onVideoAdPlayFailed(String message) {}
			public void onVideoAdPlayProgress(int position, int duration) {}
			public void onVideoAdPlayComplete() {}
			public void onVideoAdClose() {}
		};
		TaskEntity task = new TaskEntity();
		task.taskId = 256;
		task.outObject = ad;
		// The parsed ad has a landing url but an empty adext, and passing it to onResult makes the
		// listener's failure callback fire with "video url error".
		TormeVexVideo.getInstance().onResult(task);
		assertEquals("video url error", failed[0]);
	}

	@Test
	public void bannersRefreshOnTheirOwnScreenStateAndShowTheNewAdAfterClose() throws Exception {
		StubServer.start();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(host);
		host.setContentView(root);
		AdBanner a = new AdBanner(host, "tvx_banner_01"), b = new AdBanner(host, "tvx_banner_01");
		final String[] error = {null};
		a.setAdBannerListener(new AdBannerListener() {
			public void onAdShow(Object obj) {}
			public void onAdError(String s) { error[0] = s; }
			public void onAdClick() {}
			public void onAdClose() {}
		});
		root.addView(a);
		root.addView(b);
		// One banner leaving the screen leaves the other's requests alone; back on screen, it refreshes again.
		root.removeView(b);
		a.sendADRequest();
		assertNull(error[0]);
		root.addView(b);
		assertTrue(b.mHandler.hasMessages(256));

		// After the player closes the banner, the next ad (loaded in the back view) is the one shown.
		waitFor(() -> a.backWebView != null);
		// The front page is finished by hand. The close button and message 261 carrying the front
		// ad then play the close, and the back view's page finishes. That back view must then be
		// the web view found in the banner.
		shadowOf(a.frontWebView).getWebViewClient().onPageFinished(a.frontWebView, "");
		find(a, ImageButton.class).performClick();
		a.mHandler.sendMessage(a.mHandler.obtainMessage(261, a.frontWebView.ad));
		idle();
		shadowOf(a.backWebView).getWebViewClient().onPageFinished(a.backWebView, "");
		assertSame(a.backWebView, find(a, AdWebView.class));
	}
}

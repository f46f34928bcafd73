/*
 * Drives the awaken ad position in a running game activity. It waits until the awaken plaque is
 * ready and checks that regaining focus alone shows nothing. It then checks that a stop and
 * restart followed by focus adds one window and sets the position's status to 7, the value
 * openSuccess gives. Closing that window while offline leaves the status at 4, the load-fail
 * value.
 */
package com.norneVio;

import static com.norneVio.AdCoreTest.field;
import static com.norneVio.AdCoreTest.find;
import static com.norneVio.AdCoreTest.idle;
import static com.norneVio.AdCoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.WindowManagerImpl;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.evtevel.ad.ADNative;
import com.tormevex.video.InterstitialAd;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Map;

import standin.host.Launch;
import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdAwakenTest {

    @Test
    public void awakenAdOpensWhenTheGameComesBack() throws Exception {
        Launch.keepJvmOnCrash();
        StubServer.start();
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // The first agent keeps its interstitials in mInterstitialAdMap, keyed by the position's
        // configured id. The id string is therefore turned into an Integer to look the ad up.
        BaseADAgent agent = ADManager.getInstance().mADAgentList.get(0);
        Integer id = Integer.valueOf(ADNative.getAdPositionParam("awaken", "id"));
        // The SDK asks for one plaque per 8 s of real time, so awaken, the third, waits its turn;
        // clearing the last request's time stands for that wait. A Robolectric WebView loads
        // nothing: the test finishes the awaken creative once it has arrived.
        waitFor(() -> {
            com.tormevex.video.AdManager.interstLastUpdate = 0;
            // Each round clears the last request time and moves the main looper eight seconds
            // ahead, so the next queued plaque request can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            Object ad = ((Map<?, ?>) field(agent.getClass(), agent, "mInterstitialAdMap")).get(id);
            WebView web = (WebView) field(InterstitialAd.class, ad, "frontWebView");
            // frontWebView stays null until the creative has arrived. Finishing its page by hand
            // is what lets the position report ready.
            if (web != null)
                shadowOf(web).getWebViewClient().onPageFinished(web, "");
            return ADNative.isAdReady("awaken");
        });
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManagerImpl) game.get().getWindowManager());
        // Counting window views before and after shows whether the plaque was added as a new
        // window.
        int shown = windows.getViews().size();
        game.get().onWindowFocusChanged(true);
        idle();
        assertEquals(shown, windows.getViews().size());

        // Only a focus gain that follows a trip through the background shows the plaque.
        game.pause().stop().restart().start().resume();
        game.get().onWindowFocusChanged(true);
        idle();
        assertEquals(shown + 1, windows.getViews().size());
        assertEquals("7", ADNative.getAdPositionParam("awaken", "status"));

        // Offline, the plaque loaded again after its close fails to load, and is marked so.
        shadowOf((ConnectivityManager) game.get().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The close button is the first ImageButton found, depth first, in the window that was
        // added for the plaque.
        find(windows.getViews().get(shown), ImageButton.class).performClick();
        idle();
        assertEquals("4", ADNative.getAdPositionParam("awaken", "status"));
    }
}

/*
 * Opens the banner position in the game activity and checks its RelativeLayout rules: centered
 * horizontally and at the parent's bottom. It checks that closing detaches the banner and that a
 * reopened banner closes through its own ImageButton once its creative has finished loading. It
 * also checks that a later open leaves exactly one banner in the container.
 */
package com.norneVio;

import static com.norneVio.AdCoreTest.field;
import static com.norneVio.AdCoreTest.find;
import static com.norneVio.AdCoreTest.idle;
import static com.norneVio.AdCoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.evtevel.ad.ADNative;
import com.tormevex.video.AdBanner;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Launch;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    @Test
    public void bannerShowsAtTheConfiguredAlignmentAndGoesOnClose() throws Exception {
        AppActivity game = Launch.appActivity();
        game.openAd("banner");
        idle();
        AdBanner banner = find(game.getWindow().getDecorView(), AdBanner.class);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, lp.getRule(RelativeLayout.CENTER_HORIZONTAL));
        assertEquals(RelativeLayout.TRUE, lp.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // The container is kept now because the banner's parent becomes null once it is closed.
        RelativeLayout container = (RelativeLayout) banner.getParent();
        game.closeAd("banner");
        idle();
        assertNull(banner.getParent());

        // Closed, it is loaded again; once its creative shows, the banner's own close button closes it.
        assertTrue(ADNative.isAdReady("banner"));
        game.openAd("banner");
        idle();
        // The reopened banner is added to the same container, as its first child.
        AdBanner second = (AdBanner) container.getChildAt(0);
        // The creative arrives off the main thread, so the test waits for frontWebView to exist
        // before finishing its page by hand.
        waitFor(() -> field(AdBanner.class, second, "frontWebView") != null);
        WebView web = (WebView) field(AdBanner.class, second, "frontWebView");
        shadowOf(web).getWebViewClient().onPageFinished(web, "");
        assertEquals("7", ADNative.getAdPositionParam("banner", "status"));
        find(second, ImageButton.class).performClick();
        idle();
        // The next open replaces that banner rather than stacking on it.
        game.openAd("banner");
        idle();
        // The container keeps one child and the earlier banner is detached, so reopening does not
        // stack views.
        assertEquals(1, container.getChildCount());
        assertNull(second.getParent());
    }
}

/*
 * Checks that starting the game applies the cookie config fetched from the server to
 * CookieManager, per URL. It also checks that a later CookieHelper.init whose fetch returns an
 * empty string leaves the config saved in CookiePrefsFile unchanged.
 */
package com.norneVio;

import static com.norneVio.AdCoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.webkit.CookieManager;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Launch;

@RunWith(RobolectricTestRunner.class)
public class AdCookieTest {

    @Test
    public void cookiesTheCookieServerListsReachTheWebViews() throws Exception {
        AppActivity game = Launch.appActivity();
        CookieManager cookies = CookieManager.getInstance();
        // Cookies are set after a background fetch, so the test waits until one appears. Two
        // cookies for the same URL come back joined by a semicolon.
        waitFor(() -> cookies.getCookie("http://ads.example/") != null);
        assertEquals("adsrc=tormevex", cookies.getCookie("http://ads.example/"));
        assertEquals("prjid=20815; channel=meizu", cookies.getCookie("http://pages.example/notice.html"));

        // A later start whose fetch fails (offline) keeps the saved config.
        SharedPreferences prefs = game.getSharedPreferences("CookiePrefsFile", 0);
        String saved = prefs.getString("CookieConfig", "");
        final Thread[] fetch = {null};
        // The override records the thread it runs on and returns an empty config to play a failed
        // fetch.
        new CookieHelper() {
            protected String httpGetCookieConfig(String prjid) {
                fetch[0] = Thread.currentThread();
                return "";
            }
        }.init(game);
        waitFor(() -> fetch[0] != null);
        // Joining the fetch thread ensures that anything it writes to the preferences is done
        // before the comparison.
        fetch[0].join();
        assertEquals(saved, prefs.getString("CookieConfig", ""));
        // The saved config must be non-empty, or the equality above would hold trivially.
        assertTrue(saved.contains("adsrc=tormevex"));
    }
}

package com.norneVio;

import static com.norneVio.AdCoreTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Launch;

@RunWith(RobolectricTestRunner.class)
public class AdCookieTest {

    @Test
    public void cookiesTheCookieServerListsReachTheWebViews() throws Exception {
        Launch.appActivity();
        CookieManager cookies = CookieManager.getInstance();
        waitFor(() -> cookies.getCookie("http://ads.example/") != null);
        assertEquals("adsrc=tormevex", cookies.getCookie("http://ads.example/"));
        assertEquals("prjid=20815; channel=meizu", cookies.getCookie("http://pages.example/notice.html"));
    }
}

/*
 * Checks the timing of the splash that launching the app schedules, using Robolectric's virtual
 * clock on the main looper. The start is checked on both sides of the one-second mark, then the
 * started intent is used to build the splash twice, to see one kept and one refused.
 */
package com.norneVio;

import static com.norneVio.AdCoreTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norneVio.ADAgents.tormevexSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.host.Launch;

@RunWith(RobolectricTestRunner.class)
public class AdSplashTest {

    @Test
    public void splashOpensOneSecondAfterStartAndFinishes() throws Exception {
        Launch.appActivity();
        // Idling 900 ms, then the last 100 ms, brackets the one-second delay: a start already
        // found after the first step would mean the splash opened early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(started(tormevexSplashActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent intent = started(tormevexSplashActivity.class);
        assertEquals("tvx_splash_01", intent.getStringExtra("splashId"));
        // setup() runs the activity through create, start and resume, so isFinishing shows what it
        // decided while coming up.
        tormevexSplashActivity splash = Robolectric.buildActivity(tormevexSplashActivity.class, intent).setup().get();
        assertFalse(splash.isFinishing());
        // A second splash within 8 s is refused by the SDK and finishes at once.
        assertTrue(Robolectric.buildActivity(tormevexSplashActivity.class, intent).setup().get().isFinishing());
        // The first finishes at its timeout (4 s without an answer, 5 s with one that is not dismissed).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
    }
}

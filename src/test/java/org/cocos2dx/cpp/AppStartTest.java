/*
 * Drives the launch path end to end under Robolectric. The start activity must lock landscape and
 * ask for READ_PHONE_STATE. After the player refuses, it must still start AppActivity, and only
 * between 1.0 s and 1.6 s after the answer. The game activity is then built from that very intent
 * and must publish itself in AppActivity.activity. It is then taken through the background and
 * back, given focus, and destroyed, with no step allowed to throw.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.selnoVio.EvtevelStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import standin.host.Launch;
import standin.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherAsksForPhoneStateShowsSplashThenStartsTheGame() throws Exception {
        // Installed before the server and the activity exist, so that an uncaught exception on any
        // thread is printed instead of ending the test JVM.
        Launch.keepJvmOnCrash();
        StubServer.start();
        EvtevelStartActivity start = Robolectric.buildActivity(EvtevelStartActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, start.getRequestedOrientation());
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // Draining this intent leaves the queue empty, so the next getNextStartedActivity sees
        // only what the activity itself starts after the answer.
        shadowOf(start).getNextStartedActivity(); // the system's permission dialog

        // A player who refuses still gets the game, after the splash's 1.5 s.
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // The 1000 ms here and the 600 ms below bracket the start: nothing by 1.0 s, the game by
        // 1.6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, next).setup();
        assertSame(game.get(), AppActivity.activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Background and back again, so the game's pause, stop, restart and resume handlers all
        // run once more after their first start.
        game.pause().stop().restart().start().resume();
        game.get().onWindowFocusChanged(true);
        game.pause().stop().destroy();
    }
}

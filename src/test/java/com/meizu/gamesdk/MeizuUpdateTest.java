/*
 * Checks the update flow end to end against the local server from StubServer. A check that finds
 * no newer version code starts nothing. A newer one starts UpdateActivity, downloads the offered
 * bytes to the path the ReflectionHelper gives, starts the package installer, schedules a relaunch
 * alarm and kills the process. A second test drives Downloader on its own, and a third checks
 * device identifiers, build properties and how ActivityStackRecorder tracks created and destroyed
 * activities. Background work is observed by polling with await, which also idles the main looper
 * so posted callbacks run.
 */
package com.meizu.gamesdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.gamesdk.update.ReflectionHelper;
import com.meizu.gamesdk.update.UpdateActivity;
import com.meizu.gamesdk.update.UpdateManager;
import com.meizu.gamesdk.utils.ActivityStackRecorder;
import com.meizu.gamesdk.utils.BuildUtils;
import com.meizu.gamesdk.utils.Downloader;
import com.meizu.gamesdk.utils.PhoneUtils;
import com.meizu.gamesdk.utils.filetransfer.LoadException;
import com.meizu.gamesdk.utils.filetransfer.ProgressListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StubServer;
import standin.server.UpdateStub;

@RunWith(RobolectricTestRunner.class)
public class MeizuUpdateTest {

    /**
     * Polls the condition every 20 ms for up to 20 s. Results from background threads reach the
     * app through work posted to the main thread, so the main looper is idled between polls. Past
     * the deadline the assertTrue fails the test instead of looping forever.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds 5000 bytes where each byte is its index cut to 8 bits, so 0 to 255 repeats and index
     * 256 is 0 again. A file that is cut short, shifted or padded will not compare equal.
     */
    private static byte[] apk() {
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        return apk;
    }

    @Test
    public void checkUpdateDownloadsInstallsAndRelaunches() throws Exception {
        StubServer.start();
        final Application app = RuntimeEnvironment.getApplication();
        final String pkg = app.getPackageName();
        final File target = new File(app.getCacheDir(), "update/game.apk");
        // Overrides only the download target, so the APK lands under the test's cache directory
        // where it can be read back.
        ReflectionHelper helper = new ReflectionHelper() {
            @Override
            public String getDownloadTarget() {
                return target.getPath();
            }
        };
        // Same version code as installed (1000): nothing newer, nothing shows.
        UpdateStub.offer(pkg, 1000, "1.0", "same", apk());
        UpdateManager.getInstance().checkUpdate(app, helper, null);
        // No dialog appears on this path, so the checker's log entry is the sign that the check
        // has finished before the test asserts that nothing was started.
        await(() -> !ShadowLog.getLogsForTag("UpdateChecker").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        UpdateStub.offer(pkg, 1001, "1.1", "newer", apk());
        UpdateManager.getInstance().checkUpdate(app, helper, null);
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns. The UpdateActivity intent is
        // consumed here, and the next call later yields the installer intent.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(UpdateActivity.class.getName(), started[0].getComponent().getClassName());
        // The started intent only records the launch; the activity has to be built and set up for
        // its dialog to appear and the download to go on.
        Robolectric.buildActivity(UpdateActivity.class, started[0]).setup();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        // The process kill is the last visible step of the flow, so after it the file, dialog,
        // installer intent and alarm can all be checked.
        await(() -> ShadowProcess.wasKilled(Process.myPid()));

        assertArrayEquals(apk(), Files.readAllBytes(target.toPath()));
        View bar = ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
        // The dialog's views were never measured or laid out, so the bar is given a 200 by 40 box
        // before drawing. The shadow canvas then records the text the bar drew.
        bar.layout(0, 0, 200, 40);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        assertEquals("100%", shadowOf(canvas).getDrawnTextEvent(0).text);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(target.getPath(), installer.getData().getPath());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm carries a PendingIntent, and its saved intent must name the same component as
        // the app's own launch intent.
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(pkg).getComponent(), relaunch.getComponent());
    }

    @Test
    public void downloaderWritesFileReportsProgressAndRejectsNon200() throws Exception {
        StubServer.start();
        UpdateStub.offer("dl.pkg", 2, "2", "", apk());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/file.apk");
        final List<Integer> progress = new ArrayList<>();
        Downloader downloader = new Downloader("http://update.example/file/dl.pkg.apk", file.getPath());
        downloader.setListener(new ProgressListener() {
            @Override
            public void onProgress(int p) {
                progress.add(p);
            }
        });
        // download() returns true on success. The progress must start below 100, never go down and
        // end at exactly 100.
        assertTrue(downloader.download());
        assertArrayEquals(apk(), Files.readAllBytes(file.toPath()));
        assertTrue(progress.get(0) < 100);
        for (int i = 1; i < progress.size(); i++) assertTrue(progress.get(i) >= progress.get(i - 1));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        try {
            // A path the server does not serve must throw LoadException rather than return false,
            // and the message carries the requested path.
            new Downloader("http://update.example/file/none.apk", file.getPath()).download();
            fail();
        } catch (LoadException e) {
            assertEquals("no such file: /file/none.apk", e.getMessage());
        }
    }

    @Test
    public void phoneBuildAndActivityStackAnswerOnThisHost() throws Exception {
        String id = PhoneUtils.getUniqueId(RuntimeEnvironment.getApplication());
        // The id must be 15 digits that pass the Luhn check. Digits at odd indexes are doubled and
        // their digit sums added; for example 7 doubled is 14, which adds 1 + 4 = 5. The total
        // must be a multiple of 10.
        assertTrue(id, id.matches("\\d{15}"));
        int sum = 0;
        for (int i = 0; i < 15; i++) {
            int d = (id.charAt(i) - '0') * (i % 2 + 1);
            sum += d / 10 + d % 10;
        }
        assertEquals(0, sum % 10);
        // Overriding the property shows that getSerialNo reads ro.serialno.
        ShadowSystemProperties.override("ro.serialno", "SN42");
        assertEquals("SN42", PhoneUtils.getSerialNo());
        assertEquals(Build.MODEL, PhoneUtils.getModelOrAll(RuntimeEnvironment.getApplication()));
        assertEquals(Build.VERSION.RELEASE, BuildUtils.getSystemProperty("ro.build.version.release", null));
        assertEquals(Build.VERSION.RELEASE, BuildUtils.getOsVersion());
        // Until ro.build.mask.id is set, getBuildId falls back to Build.DISPLAY; once it is set,
        // the property wins.
        assertEquals(Build.DISPLAY, BuildUtils.getBuildId());
        ShadowSystemProperties.override("ro.build.mask.id", "mask7");
        assertEquals("mask7", BuildUtils.getBuildId());
        assertFalse(BuildUtils.isProductInternational());

        ActivityStackRecorder recorder = ActivityStackRecorder.getInstance();
        // The recorder learns about activities only through the application it is registered with,
        // so registration has to come before the activity is built.
        recorder.register(RuntimeEnvironment.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertTrue(recorder.getRunningActivity(activity.getPackageName()).contains(activity));
        assertFalse(ActivityStackRecorder.isDestroyedActivity(activity));
        // Taking the activity through destroy must remove it from the running list and mark it
        // destroyed.
        controller.pause().stop().destroy();
        assertFalse(recorder.getRunningActivity(activity.getPackageName()).contains(activity));
        assertTrue(ActivityStackRecorder.isDestroyedActivity(activity));
    }
}

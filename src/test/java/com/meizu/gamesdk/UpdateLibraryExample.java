/*
 * Runs the update library the way a caller would and prints each step instead of asserting. The
 * server offers the version code given by the offer system property (1007 if absent) against the
 * app's installed 1000, and the app checks for an update. The example then reports started
 * activities, the dialog, the installer intent, the drawn progress and the relaunch alarm. Last,
 * it downloads one served file and one missing file with Downloader and prints the outcome of
 * each.
 */
package com.meizu.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.gamesdk.update.ReflectionHelper;
import com.meizu.gamesdk.update.UpdateManager;
import com.meizu.gamesdk.utils.Downloader;
import com.meizu.gamesdk.utils.filetransfer.LoadException;
import com.meizu.gamesdk.utils.filetransfer.ProgressListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.server.StubServer;
import standin.server.UpdateStub;

/**
 * Does the update library's caller's part and no more: the update server offers -Doffer (a version
 * code; the app has 1000), the app checks for an update and the example prints what the caller sees,
 * then downloads a served file and a missing one. Run with
 * mvn -q test -Dtest=UpdateLibraryExample -Doffer=1007
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateLibraryExample {

    @Test
    public void run() throws Exception {
        StubServer.start();
        final Application app = RuntimeEnvironment.getApplication();
        // The payload is 5000 zero bytes; only its size shows up, in the byte counts printed
        // later.
        byte[] apk = new byte[5000];
        UpdateStub.offer(app.getPackageName(), Integer.getInteger("offer", 1007), "new", "example update", apk);
        final File target = new File(app.getCacheDir(), "update/game.apk");
        // The helper's only override sends the download under the cache directory, so its length
        // can be printed.
        UpdateManager.getInstance().checkUpdate(app, new ReflectionHelper() {
            @Override
            public String getDownloadTarget() {
                return target.getPath();
            }
        }, null);
        // Polls for at most 50 rounds of 100 ms and stops early once the process was killed, which
        // ends the update flow. Each round idles the main looper so work posted from background
        // threads runs.
        for (int i = 0; i < 50 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            // Drains every activity start since the last round. An intent without a component is
            // the implicit installer view. Any other names an activity, which is built and set up
            // so its dialog shows and the flow continues.
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.getComponent() == null) {
                    System.out.println("Installer: " + started.getAction() + " " + started.getData() + " "
                            + started.getType() + " (" + target.length() + " bytes)");
                    continue;
                }
                System.out.println("Activity: " + started.getComponent().getClassName());
                Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(android.app.Activity.class), started).setup();
                System.out.println("Dialog shown: " + ShadowAlertDialog.getLatestDialog().isShowing());
            }
        }
        // With an offer of 1000 or less nothing newer exists, no dialog starts and the process is
        // never killed, so the loop just runs out.
        if (!ShadowProcess.wasKilled(Process.myPid())) {
            System.out.println("Nothing shown: no newer version than 1000 offered");
        } else {
            // The bar was never laid out, so it gets a 200 by 40 box before drawing, and the
            // shadow canvas records its first drawn text.
            View bar = ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
            bar.layout(0, 0, 200, 40);
            Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
            bar.draw(canvas);
            System.out.println("Progress drawn: " + shadowOf(canvas).getDrawnTextEvent(0).text);
            ShadowAlarmManager.ScheduledAlarm alarm =
                    shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
            System.out.println("Relaunch alarm: "
                    + shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            System.out.println("Process killed");
        }

        File file = new File(app.getCacheDir(), "download/file.apk");
        // Both downloads write to the same file. The second URL is not served, so download()
        // throws and the catch prints the message instead of a result.
        for (String url : new String[] {"http://update.example/file/" + app.getPackageName() + ".apk",
                "http://update.example/file/none.apk"}) {
            final List<Integer> progress = new ArrayList<>();
            Downloader downloader = new Downloader(url, file.getPath());
            downloader.setListener(new ProgressListener() {
                @Override
                public void onProgress(int p) {
                    progress.add(p);
                }
            });
            try {
                System.out.println("Download " + url + ": " + downloader.download() + ", "
                        + file.length() + " bytes written, progress " + progress);
            } catch (LoadException e) {
                System.out.println("Download " + url + ": LoadException: " + e.getMessage());
            }
        }
    }
}

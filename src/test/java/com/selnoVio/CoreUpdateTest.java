/*
 * Tests the update flow that checkUpdate starts. offer sends the version info and returns the
 * resulting dialog for the test to press. installed polls until the download ends in an install
 * intent and returns the file. The first test runs two updates in the same activity: one with a
 * progress dialog over a leftover partial file, and one reported through a toast and a
 * notification. The second drives UpdateRunnable directly against a local HTTP server that sends
 * less than it announced, and collects the handler messages it posts.
 */
package com.selnoVio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.extra.update.UpdateRunnable;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import standin.host.Launch;

/** Updater keeps its first context for the process, so the update runs in a JVM of its own. */
@RunWith(RobolectricTestRunner.class)
public class CoreUpdateTest {
    private AppActivity act;

    /** Asks for an update and answers the dialog's buttons; returns the dialog. */
    private AlertDialog offer(String flag, String progressType) {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("version", "1.0.1");
        info.put("downurl", "http://pages.example/update/game.apk");
        // flag and progressType pick the dialog and the progress display. As the test shows, flag
        // "2" gives a later button, flag "1" an exit button, progressType "0" a progress dialog
        // and "1" a toast with a notification.
        info.put("flag", flag);
        info.put("tips", "修复若干问题");
        info.put("progressType", progressType);
        CoreManagerNative.checkUpdate(info);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到新版本", shadowOf(dialog).getTitle());
        assertEquals("修复若干问题", shadowOf(dialog).getMessage());
        return dialog;
    }

    /** Waits for the downloaded APK to reach the package installer; returns the file. */
    private File installed() throws Exception {
        // The download runs in the background, so the loop alternates looper idles with 20 ms real
        // sleeps for up to 20 s. Started activities that are not VIEW intents are consumed and
        // skipped.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(act).getNextStartedActivity();
            if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
                assertEquals("application/vnd.android.package-archive", intent.getType());
                // The install intent's data path points at the downloaded file itself.
                return new File(intent.getData().getPath());
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no install");
    }

    @Test
    public void updateDownloadsWithProgressOrInTheNotificationBarThenInstalls() throws Exception {
        act = Launch.appActivity();
        // a partial download from before: the rest is asked for with a Range from its end
        File part = new File(act.getExternalFilesDir(null), "GCUpdate/game.apk");
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), new byte[1000]);
        AlertDialog dialog = offer("2", "0");
        assertEquals("以后再说", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File apk = installed();
        // The finished file is 48 KiB, and its first 1000 bytes match the zeros written before the
        // offer.
        assertEquals(48 * 1024, apk.length());
        assertArrayEquals(new byte[1000], Arrays.copyOf(Files.readAllBytes(apk.toPath()), 1000));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));

        dialog = offer("1", "1");
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(48 * 1024, installed().length());
        // With progressType "1" the download is announced by a toast and shown in the notification
        // bar.
        assertEquals("正在开始下载", ShadowToast.getTextOfLatestToast());
        NotificationManager nm = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void aDownloadCutShortEndsInAnError() throws Exception {
        act = Launch.appActivity();
        // Port 0 lets the system pick a free port, which is read back to build the url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> { // the connection drops halfway
            // Announcing 2000 bytes and sending 1000 before closing leaves the client with a short
            // body.
            x.sendResponseHeaders(200, 2000);
            x.getResponseBody().write(new byte[1000]);
            x.close();
        });
        server.start();
        List<Integer> what = new ArrayList<>();
        // run() is called on the test thread, so the download has ended when it returns; its
        // messages go to a main-looper handler and are gathered by the idle after it.
        new UpdateRunnable("http://127.0.0.1:" + server.getAddress().getPort() + "/cut.apk",
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message m) {
                        what.add(m.what);
                    }
                }).run();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);
        assertTrue(what.contains(164)); // STATUS_ERROR: the progress dialog gives way to a failure
    }
}

/*
 * Robolectric tests of the reminder and download features of the launched AppActivity. They cover
 * scheduled alarms and their notifications, the daily reminder broadcast and its RequestDay steps,
 * and the day counters kept in the RecordTime preferences. They also cover APK downloads started
 * from the notice dialog, an update check and the in-app web page, each ending at the package
 * installer or at a failure notice. Each test first waits for the network-time write of
 * Reminder.init, so the counters start from a known state.
 */
package com.google.extra.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.extra.AppWebView;
import com.google.extra.GameHelper;
import com.selnoVio.CoreManagerNative;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import standin.host.Launch;

@RunWith(RobolectricTestRunner.class)
public class RemindJobsTest {
    private static final String APK = "http://files.example/game.apk";
    private AppActivity activity;
    private Application app;
    private NotificationManager nm;
    private SharedPreferences sp;

    @Before
    public void launch() throws Exception {
        // Taken before launch; the one-second slack below still lets a stored time rounded down to
        // the second pass.
        long before = System.currentTimeMillis();
        activity = Launch.appActivity();
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        sp = app.getSharedPreferences("RecordTime", Context.MODE_PRIVATE);
        // Reminder.init's network-time thread; the Date header has whole seconds.
        await(() -> sp.getLong("RecordTime", 0) > before - 1000);
    }

    /**
     * Polls the condition every 20 ms, idling the main looper each time, and fails the test after
     * ten seconds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into the text "null" instead of throwing.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void alarmNotifiesAndTapOpensTheAppOnceWithUserdata() throws Exception {
        HashMap<String, String> userdata = new HashMap<>();
        userdata.put("gift", "7");
        long at = System.currentTimeMillis() / 1000 + 60; // the times are in seconds
        GameHelper.getReminder().scheduleAlarm(5, "体力满了", at, 0, userdata);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // scheduleAlarm takes seconds, so the trigger time is at times 1000 in milliseconds.
        assertEquals(at * 1000, alarm.triggerAtTime);
        // Sending the pending intent and idling delivers the alarm, which posts notification 5
        // with the given text as its title.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf(nm).getNotification(5);
        assertEquals("体力满了", text(n, Notification.EXTRA_TITLE));

        // The app is in front: one start, with the userdata and without the repeat keys.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, AppActivity.class);
        // Making AppActivity the top activity sets up the in-front case before the tap.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("7", started.getBundleExtra("RUserinfo").getString("gift"));
        assertFalse(started.getBundleExtra("RUserinfo").containsKey("RemindRepeatText"));
        // A second read returning null shows that exactly one activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());

        GameHelper.getReminder().scheduleAlarm(6, "回来看看", at, 3600, userdata);
        // A repeat of 3600 seconds becomes an interval of 3,600,000 ms.
        assertEquals(3600000, alarms.getNextScheduledAlarm().interval);
        GameHelper.getReminder().cancelAlarm(5);
        GameHelper.getReminder().cancelAlarm(6);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void dailyReminderShowsAStoredOrListedTextAndStepsRequestDay() throws Exception {
        String pkg = app.getPackageName();
        // Each enable broadcast steps RequestDay through 3, 7, 15 and back to 1, starting from the
        // 1 that init stored.
        for (int next : new int[] {3, 7, 15, 1}) {
            app.sendBroadcast(new Intent("com.Remind.alarm.enable"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(next, sp.getInt("RequestDay", 0));
        }
        // No RemindText stored: one of reminds.xml's items, and a tap opens the app.
        Notification n = shadowOf(nm).getNotification(pkg.hashCode());
        String title = text(n, Notification.EXTRA_TITLE);
        // The titles come from Reminder.loadRemindTexts, and the test checks only that the title
        // is one of them.
        assertTrue(Arrays.asList(Reminder.loadRemindTexts(app)).contains(title));
        assertEquals(title, String.valueOf(n.tickerText));
        assertEquals("点击进入>>", text(n, Notification.EXTRA_TEXT));
        // The tap intent targets the package's launch activity component.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(pkg).getComponent(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent());

        // On the next broadcast, a stored RemindText is used as the title in place of the listed
        // texts.
        sp.edit().putString("RemindText", "签到有礼").commit();
        app.sendBroadcast(new Intent("com.Remind.alarm.enable"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("签到有礼", text(shadowOf(nm).getNotification(pkg.hashCode()), Notification.EXTRA_TITLE));
    }

    @Test
    public void initStoresNetworkTimeAndDayCounters() throws Exception {
        long time = sp.getLong("RecordTime", 0);
        assertTrue(time <= System.currentTimeMillis());
        assertEquals(1, sp.getInt("ContiDays", 0));
        assertEquals(1, sp.getInt("AddupDays", 0));
        assertEquals(1, sp.getInt("RequestDay", 0));

        // The same day again counts nothing more.
        sp.edit().putLong("RecordTime", time + 1).putInt("ContiDays", 4).putInt("AddupDays", 9).commit();
        // updateRecord rewrites RecordTime in the background, and the wait watches for the value
        // to move off time + 1.
        GameHelper.getReminder().updateRecord(app);
        await(() -> sp.getLong("RecordTime", 0) != time + 1);
        // The counters stay at the stored 4 and 9 because the refreshed time falls on the same
        // day.
        assertEquals(4, sp.getInt("ContiDays", 0));
        assertEquals(9, sp.getInt("AddupDays", 0));
    }

    @Test
    public void confirmedNoticeDownloadNotifiesAndGoesToTheInstaller() throws Exception {
        // The notice dialog hosts a WebView, found through the notice_webview resource id.
        activity.openActivityNotice();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = ShadowDialog.getLatestDialog().findViewById(
                app.getResources().getIdentifier("notice_webview", "id", app.getPackageName()));
        // Calling its download listener the way the page would brings up the confirm dialog.
        shadowOf(page).getDownloadListener().onDownloadStart(APK, "", "", "", 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认下载吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = awaitInstaller();
        File apk = new File(install.getData().getPath());
        // More than 64 KB on disk shows that a full file was downloaded.
        assertTrue(apk.length() > 64 * 1024);
        // Download notifications take the URL's hashCode as their id; this one should end with the
        // completed text.
        Notification n = shadowOf(nm).getNotification(APK.hashCode());
        assertEquals("应用下载", text(n, Notification.EXTRA_TITLE));
        assertEquals("下载完成", text(n, Notification.EXTRA_TEXT));
    }

    private Intent awaitInstaller() throws InterruptedException {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the first non-null started intent.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        return started[0];
    }

    @Test
    public void notificationModeUpdateInstallsAndAFailedWebDownloadSaysSo() throws Exception {
        // These are the fields checkUpdate reads for an update offer; as the test name says, these
        // values lead to the notification-mode path.
        HashMap<String, String> update = new HashMap<>();
        update.put("version", "2.0");
        update.put("downurl", APK);
        update.put("flag", "2");
        update.put("tips", "新版本来了");
        update.put("progressType", "1");
        CoreManagerNative.checkUpdate(update);
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the update dialog starts the download, which has to reach the installer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitInstaller();
        assertEquals("正在开始下载", ShadowToast.getTextOfLatestToast());

        // A page's link the file server doesn't have: a failure notice, no file, no installer.
        activity.openActivity();
        shadowOf(Looper.getMainLooper()).idle();
        // openActivity starts AppWebView by intent, and building the activity from that intent
        // runs its setup.
        Intent open = shadowOf(app).getNextStartedActivity();
        AppWebView web = Robolectric.buildActivity(AppWebView.class, open).setup().get();
        // The page layout is the content view's first child, and the WebView is its second child.
        ViewGroup layout = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        String missing = "http://files.example/gone.apk";
        shadowOf((WebView) layout.getChildAt(1)).getDownloadListener().onDownloadStart(missing, "", "", "", 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the notification for the missing link shows 下载失败.
        await(() -> {
            Notification n = shadowOf(nm).getNotification(missing.hashCode());
            return n != null && text(n, Notification.EXTRA_TEXT).equals("下载失败");
        });
        shadowOf(Looper.getMainLooper()).idle();
        // No installer start and no leftover file under Download confirm that the failed download
        // stops there.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(web.getExternalFilesDir("Download"), "gone.apk").exists());
    }
}

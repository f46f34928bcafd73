/*
 * Handles the broadcasts that drive reminders. An enable alarm shows a reminder and advances the
 * RequestDay interval; a repeat alarm from Reminder.scheduleAlarm posts a notification; a tap on
 * that notification launches the app; and wifi network changes trigger a due check. State lives in
 * the RecordTime SharedPreferences file shared with Reminder and RemindThread. A repeat alarm's
 * extras travel along: its own two keys are stripped, the rest ride on the notification's launch
 * broadcast, and that handler passes them to the launched activity under RUserinfo.
 */
package com.google.extra.remind;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.google.psoffers.Utils;

import java.lang.reflect.Method;
import java.util.Random;

public class RemindReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null)
            return;

        String action = intent.getAction();

        // The wifi state is read for every action, but only the network-change branch uses it.
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        int wifiState = wifiManager.getWifiState();
        Reminder remind = Reminder.getInstance();
        RLog.log("onReceive:" + action);
        if (action.equals("com.Remind.alarm.enable")) {

            // Needs reminds.xml to hold at least one item. One entry is picked at random as the
            // fallback text.
            String[] remindTexts = Reminder.loadRemindTexts(context);
            Random rand = new Random();
            String defaultText = remindTexts[rand.nextInt(remindTexts.length)];
            
            SharedPreferences sp = context.getSharedPreferences(
                    "RecordTime", Context.MODE_PRIVATE);
            // A stored RemindText takes the place of the random pick.
            String text = sp.getString("RemindText", defaultText);

            remind.showReminder(context, text);

            // schedule the next reminder
            sp = context.getSharedPreferences("RecordTime",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // RequestDay cycles 0 to 1, 3, 7, 15, then back to 1, so successive due checks wait
            // longer; for example, a stored 3 becomes 7. A value outside this set, such as 5, is
            // written back unchanged.
            int requestDay = sp.getInt("RequestDay", 0);
            if (requestDay != 0) {
                if (requestDay == 1) {
                    requestDay = 3;
                } else if (requestDay == 3) {
                    requestDay = 7;
                } else if (requestDay == 7) {
                    requestDay = 15;
                } else if (requestDay == 15) {
                    requestDay = 1;
                }
            } else {
                requestDay = 1;
            }
            editor.putInt("RequestDay", requestDay);
            // commit writes synchronously, so the new RequestDay is stored before updateRecord
            // starts its background thread. That thread only changes RequestDay when it is 0.
            editor.commit();
            // update network time
            remind.updateRecord(context);

        } else if (action.equals("com.Remind.alarm.repeat")) {
            // These extras are the ones scheduleAlarm put there: the text, the request code and
            // the caller's userdata strings. getInt yields 0 if the id is absent.
            Bundle extras = intent.getExtras();
            String text = extras.getString("RemindRepeatText");
            int id = extras.getInt("RemindRepeatId");
            // remove the repeat extra, it's only usable for the repeat alarm
            extras.remove("RemindRepeatText");
            extras.remove("RemindRepeatId");
            RLog.log("repeatsText=" + text + ",id=" + id);
            // The alarm's request code becomes both the notification id and the PendingIntent
            // request code, so a later repeat with the same id replaces the earlier notification.
            showNotification(context, id, text, extras);

        } else if (action.equals("com.Remind.launch.app")) {
            Bundle extras = intent.getExtras();
            // Opens the app's launcher activity. The user extras are copied into a nested Bundle
            // under RUserinfo.
            Intent activityIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            if (null != extras) {
                Bundle userinfo = new Bundle(extras);
                activityIntent.putExtra("RUserinfo", userinfo);
            }
            // check if activity on top
            boolean onTop = Utils.isAppOnTop(context, context.getPackageName());
            // Flags are set only when the app is not in the foreground; NEW_TASK and
            // RESET_TASK_IF_NEEDED then bring up the app's task.
            if (!onTop) {
                int flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
                activityIntent.setFlags(flags);
            }
            context.startActivity(activityIntent);

        } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                && wifiState == WifiManager.WIFI_STATE_ENABLED) {
            // the result is not used
            Reminder.isReminderDue(context);
        }

    }

    private static void showNotification(Context context, int requestCode,
            String text, Bundle userdata) {

        // A tap sends the launch broadcast back to this receiver instead of opening an activity
        // directly.
        Intent launchIntent = new Intent(context, RemindReceiver.class);

        launchIntent.setAction("com.Remind.launch.app");

        launchIntent.putExtras(new Bundle(userdata));
        // FLAG_ONE_SHOT lets the tap intent fire only once, and the request code keeps the intents
        // for different ids apart.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                requestCode, launchIntent, PendingIntent.FLAG_ONE_SHOT);

        Notification notification = null;
        // Looks for a drawable named icon in the app's own resources. getIdentifier returns 0 when
        // it is absent, and a system chat icon is used instead.
        int resid = context.getResources().getIdentifier("icon", "drawable",
                context.getPackageName());

        if (resid == 0) {
            resid = android.R.drawable.sym_action_chat;
        }
        
        // There are three API paths. Below 11, setLatestEventInfo is called by reflection, and any
        // failure logs a warning and returns without notifying. Versions 11 to 15 use
        // Builder.getNotification, and 16 and up use build().
        if (android.os.Build.VERSION.SDK_INT < 11) {
            notification = new Notification();

            try {
                Method method = notification.getClass().getMethod(
                        "setLatestEventInfo", Context.class, CharSequence.class,
                        CharSequence.class, PendingIntent.class);
                method.invoke(notification, context, text, "点击进入",
                        contentIntent);
                notification.icon = resid;
            } catch (Exception e) {
                Log.w("AdNotify", "Method not found", e);
                return;
            }
        } else if (android.os.Build.VERSION.SDK_INT >= 11
                && android.os.Build.VERSION.SDK_INT < 16) {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentTitle(text);
            builder.setContentText("点击进入");
            builder.setSmallIcon(resid);
            builder.setContentIntent(contentIntent);
            notification = builder.getNotification();
        } else if (android.os.Build.VERSION.SDK_INT >= 16) {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentTitle(text);
            builder.setContentText("点击进入");
            builder.setSmallIcon(resid);
            builder.setContentIntent(contentIntent);
            notification = builder.build();
        }

        // AUTO_CANCEL dismisses the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(requestCode, notification);

    }

}

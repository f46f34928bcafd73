/*
 * Singleton that schedules reminder alarms, checks whether a reminder is due and shows reminder
 * notifications. Its timing state sits in the RecordTime SharedPreferences file shared with
 * RemindThread and RemindReceiver. init must come first, since scheduleAlarm and cancelAlarm do
 * nothing while no context is set; init also starts a RemindThread to refresh the day counters
 * from network time. Repeat alarms are broadcasts to RemindReceiver with action
 * com.Remind.alarm.repeat, keyed by request code, so scheduling and cancelling with the same code
 * address the same alarm.
 */
package com.google.extra.remind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.dmservice.Defender;
import com.google.psoffers.ProgressNotify;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Reminder {

    public static Reminder getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Set by init. scheduleAlarm and cancelAlarm return early while it is null.
     */
    private Context context;
    private AlarmManager alarmManager;
    private boolean active = false;

    /**
     * Holder idiom: class initialization creates the single instance on the first getInstance
     * call, lazily and thread-safely.
     */
    private static final class SingletonHolder {
        private static final Reminder instance = new Reminder();
    }

    /**
     * Parses assets/reminds.xml and returns the text of every item element in document order. It
     * returns null when the asset cannot be read or parsed, or has no items.
     */
    public static String[] loadRemindTexts(Context context) {
        try (InputStream inputStream = context.getAssets().open(
                    "reminds.xml")) {
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            Element root = document.getDocumentElement();
            NodeList items = root.getElementsByTagName("item");
            if (items.getLength() > 0) {
                String[] remindTexts = new String[items.getLength()];
                for (int i = 0; i < items.getLength(); ++i) {
                    Node node = items.item(i);
                    // read text node
                    Node textNode = node.getFirstChild();
                    remindTexts[i] = textNode.getNodeValue();
                }
                return remindTexts;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void init(Context context) {
        this.context = context;

        alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        updateRecord(context);
    }

    /**
     * Blocks on a plain HTTP request to a fixed web address, so it is called from RemindThread. It
     * returns the Date header in epoch milliseconds, or 0 when the header is missing, which
     * RemindThread treats as failure. Network errors propagate as exceptions.
     */
    public static long fetchNetworkTime() throws Exception {
        URLConnection conn = new URL("http://www.baidu.com/")
                .openConnection();
        conn.connect();
        return conn.getDate();
    }

    public final void updateRecord(Context context) {
        // Starts a new RemindThread for each call and returns at once. The preferences change
        // later, or not at all if the network time cannot be fetched.
        RemindThread thread = new RemindThread(this, context);
        thread.start();
    }

    public static boolean isReminderDue(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "RecordTime", Context.MODE_PRIVATE);
        // Holds the last network time that RemindThread wrote.
        long lastready = sp.getLong("RecordTime", 0);
        // check if due
        int requestDay = sp.getInt("RequestDay", 0);
        if (requestDay == 0)
            return false;

        long now = System.currentTimeMillis();
        // A reminder is due when the device clock is more than requestDay whole days past the
        // stored network time. For example, requestDay 3 needs more than 259,200,000 ms.
        if ((now - lastready) > (1000L * 60 * 60 * 24) * requestDay) {
            return true;
        }
        return false;
    }

    /**
     * FLAG_CANCEL_CURRENT replaces a pending alarm with the same request code and action. Both
     * times are given in seconds and go to AlarmManager in milliseconds, and RTC alarms do not wake
     * the device.
     */
    public final void scheduleAlarm(int requestCode, String text,
            long fireTimeSec, long repeatIntervalSec,
            HashMap<String, String> userdata) {
        if (context == null)
            return;
        // userdata must not be null. The text and request code go in first, so userdata keys with
        // the same names overwrite them.
        Bundle userinfo = new Bundle();
        userinfo.putString("RemindRepeatText", text);
        userinfo.putInt("RemindRepeatId", requestCode);
        for (Map.Entry<String, String> entry : userdata.entrySet()) {
            userinfo.putString(entry.getKey(), entry.getValue());
        }

        Intent intent = new Intent(context, RemindReceiver.class);
        intent.setAction("com.Remind.alarm.repeat");
        intent.putExtras(userinfo);

        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alm = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        if (repeatIntervalSec > 0) {
            // Both times are in seconds. For example, repeatIntervalSec 3600 becomes 3,600,000 ms,
            // and a zero or negative interval makes a one-shot alarm.
            alm.setRepeating(AlarmManager.RTC, fireTimeSec * 1000,
                    repeatIntervalSec * 1000, sender);
        } else {
            alm.set(AlarmManager.RTC, fireTimeSec * 1000, sender);
        }

    }

    public final void cancelAlarm(int requestCode) {
        if (context != null) {
            // Rebuilds an intent with the same component and action, plus the same request code.
            // Intent matching ignores extras, so this addresses the alarm that scheduleAlarm set.
            Intent intent = new Intent(context, RemindReceiver.class);
            intent.setAction("com.Remind.alarm.repeat");
            PendingIntent sender = PendingIntent.getBroadcast(context,
                    requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alm = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            alm.cancel(sender);
        }
    }

    protected final void showReminder(Context currentAppContext, String text) {
        // Shows the reminder through ProgressNotify, with the given text as title and ticker and
        // the current package as the notification's package.
        ProgressNotify notify = new ProgressNotify(currentAppContext);
        Defender def = new Defender();
        def.title = text;
        def.ticker = text;
        def.icon = 3;
        def.content = "点击进入>>";
        def.notiPkg = currentAppContext.getPackageName();
        notify.show(def);
    }

}

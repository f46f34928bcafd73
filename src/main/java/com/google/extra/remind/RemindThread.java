/*
 * Runs on a background thread started by Reminder.updateRecord. It reads the network time, then
 * updates the RecordTime preferences: the last record time, a consecutive-day count and a
 * total-day count. It also seeds RequestDay with 1.
 */
package com.google.extra.remind;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;

/**
 * Refreshes the day counters from network time. Any failure, including no network or no Date
 * header, leaves the stored values untouched because commit is never reached.
 */
final class RemindThread extends Thread {

    private Reminder reminder;
    private Context context;

    RemindThread(Reminder reminder, Context context) {
        this.reminder = reminder;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            if (context == null)
                return;
            long mills = Reminder.fetchNetworkTime();
            Log.i("Reminder", "mills: " + mills);
            if (mills == 0)
                return;
            SharedPreferences sp = context.getSharedPreferences(
                    "RecordTime", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            long lastTime = sp.getLong("RecordTime", 0);
            int cday = sp.getInt("ContiDays", 0);
            int aday = sp.getInt("AddupDays", 0);

            Calendar calendarNow = Calendar.getInstance();
            calendarNow.setTimeInMillis(mills);
            int dayOnYearNow = calendarNow.get(Calendar.DAY_OF_YEAR);

            Calendar calendarLast = Calendar.getInstance();
            calendarLast.setTimeInMillis(lastTime);
            int dayOnYearLast = calendarLast.get(Calendar.DAY_OF_YEAR);

            // Only DAY_OF_YEAR in the default time zone is compared. Example: a last record on day
            // 100 and now day 101 gives 1. Across a year boundary the difference comes out
            // negative, which leaves cday unchanged and adds nothing to aday.
            int differDay = dayOnYearNow - dayOnYearLast;

            // The first run sets cday to 1. The next day increments it, a gap of two or more days
            // restarts it at 1, and the same day leaves it as is. Example: cday 4 with differDay 1
            // becomes 5, and with differDay 3 becomes 1.
            if (cday == 0) {
                cday = 1;
            } else {
                if (differDay == 1)
                    cday++;
                else if (differDay > 1)
                    cday = 1;
            }

            // aday grows by one for any later day, whatever the gap, so it counts the days with a
            // record.
            if (aday == 0) {
                aday = 1;
            } else {
                if (differDay > 0)
                    aday++;
            }

            edit.putInt("ContiDays", cday);
            edit.putInt("AddupDays", aday);
            edit.putLong("RecordTime", mills);

            // RequestDay is seeded only when unset, so the receiver's interval cycle is never
            // reset here.
            int reqDays = sp.getInt("RequestDay", 0);
            if (reqDays == 0) {
                edit.putInt("RequestDay", 1);
            }
            edit.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

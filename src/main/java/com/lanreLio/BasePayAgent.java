/*
 * Base for payment channel agents: a subclass names its fee XML through getRecordName, loadFeeInfo
 * parses that file into a FeeInfo, and hasFeeItem checks it for an exact id and price pair.
 * register marks the agent ready and started and announces it to PayManager. The nested
 * PayAgentRecord keeps per-agent counters in SharedPreferences and zeroes them once a new day or
 * month has begun.
 */
package com.lanreLio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public abstract class BasePayAgent
{
    private boolean ready = false;
    private boolean started = false;
    private PayAgentRecord record = null;
    private Activity activity = null;
    protected FeeInfo feeInfo = null;

    public final boolean isReady()
    {
        return this.ready;
    }

    public final String getXmlContent()
    {
        return this.feeInfo.xmlContent;
    }

    public final FeeInfo getFeeInfo()
    {
        return this.feeInfo;
    }

    protected final boolean loadFeeInfo(Context context)
    {
        // Only the first Activity seen is kept; later contexts don't replace it.
        if (this.activity == null && context != null && (context instanceof Activity))
        {
            this.activity = (Activity)context;
        }

        String feeFile = this.getRecordName();

        this.feeInfo = new FeeInfo();
        this.feeInfo.parse(context, feeFile);

        // True only when at least one feeinfo block produced an item; a missing file leaves the
        // list empty.
        return this.feeInfo.feeItems.size() > 0;
    }

    public abstract String getRecordName();

    public final boolean hasFeeItem(int id, int price)
    {
        // False until loadFeeInfo has run.
        if (this.feeInfo == null) {
            return false;
        }
        FeeInfo.FeeItem item = this.feeInfo.findItemByIdAndPrice(id, price);
        return item != null;
    }

    public abstract int getChannelId();

    public abstract int getPayType();

    public abstract void pay(Activity activity, PayParams params);

    public abstract boolean canPay(Activity activity);

    public final boolean isStarted()
    {
        return this.started;
    }

    public final void register()
    {
        this.ready = true;
        this.started = true;

        PayManager.getInstance().notifyPayAgent(this);
    }

    public class PayAgentRecord
    {
        private SharedPreferences prefs = null;

        public PayAgentRecord(String name)
        {
            // Takes the application context from PayManager, so PayManager must already hold a
            // context when a record is built.
            this.prefs = PayManager.getInstance().getContext().getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
            resetExpiredCounters();
        }

        private void resetExpiredCounters()
        {
            Calendar calendar = Calendar.getInstance();
            long now = System.currentTimeMillis();

            calendar.setTimeInMillis(now);
            int day = calendar.get(Calendar.DAY_OF_YEAR);
            int month = calendar.get(Calendar.MONTH);

            // With no stored LastPayMillis the default is now, so a fresh record resets nothing.
            // E.g. last payment Jan 31 and now Feb 1: day-of-year and month both differ, so both
            // counters go to 0.
            calendar.setTimeInMillis(this.prefs.getLong("LastPayMillis", now));
            int lastDay = calendar.get(Calendar.DAY_OF_YEAR);
            int lastMonth = calendar.get(Calendar.MONTH);

            if (day != lastDay)
            {
                this.prefs.edit().putInt("Price_Day", 0).commit();
            }

            if (month != lastMonth)
            {
                this.prefs.edit().putInt("Price_Month", 0).commit();
            }
        }
    }
}

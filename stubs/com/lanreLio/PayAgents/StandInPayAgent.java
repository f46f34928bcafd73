// Stand-in for the billing service's pay agent (channel 13): the billing SDK is not shipped, so this
// agent loads its fee table from assets and answers every payment unpaid, unless a test's own call
// to setPaid(true) makes it answer paid.
package com.lanreLio.PayAgents;

import android.app.Activity;

import com.lanreLio.BasePayAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;

public class StandInPayAgent extends BasePayAgent {
    private static boolean paid = false;

    public static void setPaid(boolean p) {
        paid = p;
    }

    @Override
    public String getRecordName() {
        return "standin_fee.xml";
    }

    @Override
    public int getChannelId() {
        return 13;
    }

    @Override
    public int getPayType() {
        return 0;
    }

    @Override
    public boolean canPay(Activity activity) {
        if (!loadFeeInfo(activity)) {
            return false;
        }
        register();
        return true;
    }

    @Override
    public void pay(Activity activity, PayParams params) {
        if (paid) {
            params.setResultCode(0);
            params.setErrorMessage("支付成功");
        } else {
            params.setResultCode(1);
            params.setErrorMessage("支付失败");
        }
        params.setPayMode(2);
        PayManager.getInstance().dispatchPay(params);
    }
}

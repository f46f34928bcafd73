/*
 * Robolectric tests of the payment layer behind AppActivity: ordering by fee-table id or by
 * explicit price, and start checks that refuse bad orders with negative result codes. Also covered
 * are gift-control flags, the exit and more-game actions, the discount dialog, and how pay types
 * resolve from requests and the SIM operator. results() registers a PayManager callback that
 * collects every PayParams. Each order is followed by idling the main looper so the posted result
 * arrives.
 */
package com.lanreLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.evtevel.pay.PayNative;
import com.google.dmservice.Payment;
import com.google.extra.DiscountDialog;
import com.lanreLio.PayAgents.StandInPayAgent;
import com.wb.mtt.mz.R;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import standin.host.Launch;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pay results the game's own callback receives. */
    private static List<PayParams> results() {
        // Each call makes a new list, so a test counts only results that arrive after its own
        // callback is set.
        final List<PayParams> results = new ArrayList<PayParams>();
        PayManagerNative.setPayResultCallback(new PayManager.PayResultCallback() {
            public void onPayRequested(PayParams params) {
                results.add(params);
            }

            // Agent selection is ignored; only the requests are recorded.
            public void onAgentSelected(BasePayAgent agent) {
            }
        });
        return results;
    }

    @Test
    public void orderPayByIdReachesTheBillingStandIn() throws Exception {
        AppActivity activity = Launch.appActivity();
        List<PayParams> results = results();
        // Id 1 resolves from the fee table to 600 with code SI001 and a 0.1 gift share. The agent,
        // not set to paid, reports 1 with a 支付失败 toast.
        activity.orderPay(1);
        idle();
        PayParams p = results.get(0);
        assertEquals(600, p.getPayPrice());
        assertEquals("SI001", p.getPayCode());
        assertEquals(0.1f, p.getGiftCoinPercent(), 1e-6);
        assertEquals(1, p.getResultCode());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        int times = Payment.getPayTimes(activity);
        // setPaid(true) makes the agent report success for this one order. It is reset afterwards
        // so later tests see failure again.
        StandInPayAgent.setPaid(true);
        activity.orderPay(2, "order-7");
        idle();
        StandInPayAgent.setPaid(false);
        p = results.get(1);
        assertEquals(1200, p.getPayPrice());
        assertEquals("SI002", p.getPayCode());
        assertEquals("order-7", p.getUserData());
        assertEquals(0, p.getResultCode());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A successful payment adds one to Payment's pay count.
        assertEquals(times + 1, Payment.getPayTimes(activity));

        // An id missing from the fee table produces no result at all, so the list stays at two.
        activity.orderPay(99);
        idle();
        assertEquals(2, results.size());
    }

    @Test
    public void orderPayWithPriceSkipsTheFeeTable() throws Exception {
        AppActivity activity = Launch.appActivity();
        List<PayParams> results = results();
        // With a price given, the code still comes from id 3, but the fee-table price is not used.
        activity.orderPay(3, 3000, "x");
        idle();
        assertEquals("SI003", results.get(0).getPayCode());
        assertEquals("x", results.get(0).getUserData());
        assertEquals(1, results.get(0).getResultCode());
        // An unknown id is ordered all the same and refused by the start check.
        activity.orderPay(99, 600, "x");
        idle();
        // -3 is the same code the start check gives an unknown id in startChecksRefuseBadOrders.
        assertEquals(-3, results.get(1).getResultCode());
    }

    @Test
    public void giftCtrlFlagsOfTheDefaultChannel() throws Exception {
        AppActivity activity = Launch.appActivity();
        // In the default channel, ids 1 and 3 carry flags 5 and 3, while id 2 and unknown ids give
        // 0.
        assertEquals(5, activity.getGiftCtrlFlagUse(1));
        assertEquals(3, activity.getGiftCtrlFlagUse(3));
        assertEquals(0, activity.getGiftCtrlFlagUse(2));
        assertEquals(0, activity.getGiftCtrlFlagUse(99));
    }

    @Test
    public void exitDialogCancelsAndConfirms() throws Exception {
        AppActivity activity = Launch.appActivity();
        // AppActivity.init wired its exit action; it ends the process, so a test one replaces it.
        assertNotNull(PayManager.getInstance().exitConfirmAction);
        final int[] exits = {0};
        // The counter runnable handed to postPayTask is what a confirmed exit runs below.
        PayNative.postPayTask(new Runnable() {
            public void run() {
                exits[0]++;
            }
        });
        // The dialog text follows the default locale: Chinese under CHINA and English under US.
        Locale.setDefault(Locale.CHINA);
        activity.openExitGame();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏，休息一会？", shadowOf(dialog).getMessage());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel closes the dialog without running the exit action.
        assertFalse(dialog.isShowing());
        assertEquals(0, exits[0]);

        Locale.setDefault(Locale.US);
        // The back key opens the same exit dialog.
        activity.onBackPressed();
        idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to exit?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, exits[0]);
    }

    @Test
    public void moreGameAndSupportExit() throws Exception {
        AppActivity activity = Launch.appActivity();
        // Neither exit support nor the more-game button is on for this setup.
        assertFalse(activity.isSupportExit());
        assertFalse(activity.isMoreGameBtn());
        PayManager.getInstance().moreGameAction = null;
        // With no action set, openMoreGame does nothing and does not throw.
        activity.openMoreGame();
        final int[] opened = {0};
        PayManager.getInstance().moreGameAction = new Runnable() {
            public void run() {
                opened[0]++;
            }
        };
        activity.openMoreGame();
        idle();
        // Reset so the action does not carry into later tests through the PayManager singleton.
        PayManager.getInstance().moreGameAction = null;
        assertEquals(1, opened[0]);
    }

    @Test
    public void discountDialogShowsPriceButtonsAndBonus() throws Exception {
        AppActivity activity = Launch.appActivity();
        DiscountDialog dialog = new DiscountDialog(activity, 600, "60钻石");
        dialog.show();
        // 600 is shown as 6.00元, so the price is held in hundredths and printed with two decimals.
        assertEquals("6.00元", ((TextView) dialog.findViewById(R.id.txt_price)).getText().toString());
        assertEquals("60钻石", ((TextView) dialog.findViewById(R.id.txt_desc)).getText().toString());
        View wx = dialog.findViewById(R.id.btnWx);
        // btnWx stays gone until a click listener is set, and btnZfb stays gone because none is
        // set for it.
        assertEquals(View.GONE, wx.getVisibility());
        final int[] clicks = {0};
        dialog.setWxClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        assertEquals(View.VISIBLE, wx.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnZfb).getVisibility());
        wx.performClick();
        assertEquals(1, clicks[0]);
        // A rate of 0.1 shows as 多送10% and makes the bonus line visible.
        dialog.setYouhuiRate(0.1f);
        TextView bonus = (TextView) dialog.findViewById(R.id.txt_youhui);
        assertEquals("微信,支付宝多送10%", bonus.getText().toString());
        assertEquals(View.VISIBLE, bonus.getVisibility());
        // The cancel button dismisses the dialog.
        dialog.findViewById(R.id.wb_btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds the string map that PayManagerNative.orderPay reads, then idles so the posted result
     * reaches the callback.
     */
    private static void order(int type, int id, int price) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("payType", "" + type);
        map.put("payId", "" + id);
        map.put("payPrice", "" + price);
        PayManagerNative.orderPay(map);
        idle();
    }

    @Test
    public void startChecksRefuseBadOrders() throws Exception {
        Launch.appActivity();
        List<PayParams> results = results();
        // Pay type 99 fails with -2 and a still-initialising toast.
        order(99, 1, 600);
        assertEquals(-2, results.get(0).getResultCode());
        assertEquals("支付正在初始化，请稍后再试!", ShadowToast.getTextOfLatestToast());
        // With type 13, unknown id 99 gives -3, and a price that differs from id 1's 600 gives -1
        // with the sold-out toast. The matching order reaches the agent and comes back with 1.
        order(13, 99, 600);
        assertEquals(-3, results.get(1).getResultCode());
        order(13, 1, 1200);
        assertEquals(-1, results.get(2).getResultCode());
        assertEquals("此价格的礼包已经卖完！请选择其他礼包！", ShadowToast.getTextOfLatestToast());
        order(13, 1, 600);
        assertEquals(1, results.get(3).getResultCode());
        assertEquals("SI001", results.get(3).getPayCode());
    }

    @Test
    public void payTypeResolvesByRequestAndOperator() throws Exception {
        AppActivity activity = Launch.appActivity();
        PayManager m = PayManager.getInstance();
        // Each SIM operator string maps to an operator number, with the empty string and other
        // strings giving 0. A request of 0 resolves to 13 under every operator.
        String[] sims = {"46000", "46001", "46003", "", "31026"};
        int[] operators = {1, 2, 3, 0, 0};
        for (int i = 0; i < sims.length; i++) {
            shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(sims[i]);
            assertEquals(operators[i], PayManagerNative.getPayOperator());
            assertEquals(13, m.resolvePayType(0));
        }
        // Explicit requests 13 and 12 resolve to 13, 14 resolves to 10, and 2 and 7 resolve to 0.
        assertEquals(13, m.resolvePayType(13));
        assertEquals(13, m.resolvePayType(12));
        assertEquals(10, m.resolvePayType(14));
        assertEquals(0, m.resolvePayType(2));
        assertEquals(0, m.resolvePayType(7));
        // initByCtrlType sets the default pay type, 2 giving 0 and 1 giving 13; the idle lets the
        // change land before it is read.
        PayManagerNative.initByCtrlType(2);
        idle();
        assertEquals(0, PayManagerNative.getDefaultPayType());
        PayManagerNative.initByCtrlType(1);
        idle();
        assertEquals(13, PayManagerNative.getDefaultPayType());
    }
}

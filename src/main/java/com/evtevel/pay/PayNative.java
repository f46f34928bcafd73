package com.evtevel.pay;

import com.lanreLio.BasePayAgent;
import com.lanreLio.FeeInfo;
import com.lanreLio.PayManager;
import com.lanreLio.PayManagerNative;

public class PayNative {

    // 初始化Pay系统
    public static native void init();

    // 获取该档位对应的礼包控制标志位
    public static native int getGiftCtrlFlagUse(int feeNum);

    // 价格档位支付（档位）
    public static native void orderPay(int feeNum, int mPermitCtrlFlags, int payType, String payOrderNumber);

    // 扩展点额接口（档位，额度，扩展参数）
    public static void payWithAmount(int feeNum, int amount, String extType) {
        // Unlike payFeeItemWithExtra, there is no fee table lookup, so the order goes out even for
        // an unknown feeNum.
        orderPay(feeNum, amount, PayManagerNative.getDefaultPayType(), extType);
    }

    // 指定档位支付 默认没有扩展参数
    public static void payFeeItem(int feeNum) {
        payFeeItemWithExtra(feeNum, "");
    }

    // 支持扩展字段的档位支付
    public static void payFeeItemWithExtra(int feeNum, String extType) {
        // No agent for the default pay type, no fee info, or an unknown feeNum all end here
        // without an order or an error.
        BasePayAgent basePayAgent = PayManager.getInstance().getAgentByType(PayManagerNative.getDefaultPayType());
        FeeInfo feeInfo = null;
        if (basePayAgent != null)
            feeInfo = basePayAgent.getFeeInfo();
        if (feeInfo != null) {
            FeeInfo.FeeItem feeItem = feeInfo.findItemById(feeNum);
            if (feeItem != null) {
                int feePrice = feeItem.getPrice();
                // The configured price fills the second orderPay slot, the same slot payWithAmount
                // fills with its amount.
                orderPay(feeNum, feePrice, PayManagerNative.getDefaultPayType(), extType);
            }
        }
    }

    // 当前固定返回false
    public static boolean isPayReady() {
        PayManager.getInstance();
        return false;
    }

    // 打开更多游戏
    public static void refreshPayState() {
        PayManager.getInstance().openMoreGame();
    }

    // 当前固定返回false
    public static boolean isPayAvailable() {
        PayManager.getInstance();
        return false;
    }

    // 打开退出游戏
    public static void stopPayService() {
        PayManager.getInstance().openExitGame();
    }

    // 设置退出确认回调
    public static void postPayTask(final Runnable runnable) {
        PayManager.getInstance().setExitConfirmAction(runnable);
    }
}

/*
 * Static bridge for native game code. It keeps each channel's fee XML in a shared map and forwards
 * the other calls to the PayManager singleton. initByCtrlType and showText cast getContext() to
 * Activity, so they need attachActivity to have run. Before that, getContext returns the
 * Application or null, and the methods that check for null return early.
 */
package com.lanreLio;

import android.app.Activity;
import android.content.Context;

import com.google.dmservice.Payment;

import java.util.HashMap;

public class PayManagerNative {
	/**
	 * Fee XML of each channel, as the agents registered it.
	 */
	public static HashMap<Integer, String> feeInfoXmls = new HashMap<Integer, String>();

	public static void nativeInsertFeeInfo(int channelId,
			String xml) {
		// Replaces any earlier XML for the same channel id; payWithAgent is the caller.
		feeInfoXmls.put(channelId, xml);
	}

	public native static void nativeOnGameExit();

	public native static void nativeOnGotInventoryFinish(
			HashMap<String, String> inventory);

	/**
	 * Counts a payment whose result code is 0 and shows the result's message to the player.
	 */
	public static void nativeOnPayFinish(HashMap<String, String> result) {
		// Comparing from the "0" literal means a missing resultCode is simply not counted.
		if ("0".equals(result.get("resultCode"))) {
			Payment.addPayTimes(PayManager.getInstance().getContext());
		}
		showText(result.get("errorMessage"));
	}

	/**
	 * 接口说明：
	 * 该接口初始化计费相关模块。
	 * */
	public static void init() {
		// Skipped entirely when there is no context yet, which leaves the default handler in place
		// and no callback set.
		if (PayManager.getInstance().getContext() == null) {
			return;
		} else {
			PayManager.getInstance().setRequestHandler(new NativePayRequestHandler());
			PayManager.getInstance().setResultCallback(new NativePayResultCallback());
		}
	}

	public static void setQPayOnOff(int onoff) {
		PayManager.getInstance().applyQPayState(onoff);
	}
	
	/**
	 * 接口说明：
	 * 按ctrltype在UI线程初始化计费模块。
	 * */
	public static void initByCtrlType(int ctrlType) {
		Context context = PayManager.getInstance().getContext();
		if (context == null) {
			return;
		}
		// The cast only succeeds once an activity is attached, since before that the context is
		// the Application.
		Activity activity = (Activity) context;
		activity.runOnUiThread(new CtrlTypeInitRunnable(ctrlType));
	}

	// 设置二次计费
	public static void setSecondPay(boolean isSecondPay) {
		// false is ignored, so this can only turn second pay on, never off.
		if (isSecondPay == true) {
			PayManager.getInstance().setSecondPayMode(1);
		}
	}

	/**
	 * 接口说明： 设备运营商获取
	 */
	public static int getPayOperator() {
		return PayTools.getOperator(PayManager.getInstance().getContext());
	}

	/**
	 * 接口说明： 获取渠道值
	 * 
	 */
	public static int getMarketType() {
		return PayManager.getInstance().marketType;
	}

	/**
	 * 接口说明： 获取当前默认计费类型值。
	 */
	public static int getDefaultPayType() {
		return PayManager.getInstance().getDefaultPayType();
	}

	/**
	 * 接口说明： 指定某类计费通道为默认可选通道。
	 * 
	 * @param payType
	 */
	public static void setDefaultPayType(int payType) {
		PayManager.getInstance().setDefaultPayType(payType);
	}

	/**
	 * 接口说明： 根据订单信息发起支付。
	 * 
	 * @param map
	 *            支付参数，可用键：payType、payId、payPrice、payCode、payDesc、
	 *            userdata、giftCoinPercent
	 */
	public static void orderPay(HashMap<String, String> map) {
		PayParams payParams = new PayParams(map);
		PayManager.getInstance().startPay(payParams);
	}

	/**
	 * 接口说明： 判断是否有更多游戏入口
	 */
	public static boolean isMoreGame() {
		return PayManager.getInstance().moreGameAction != null;
	}

	/**
	 * 接口说明： 显示更多游戏窗口
	 */
	public static void openMoreGame() {
		PayManager.getInstance().openMoreGame();
	}

	/**
	 * 接口说明： 判断是否设置了退出游戏处理
	 */
	public static boolean isExitGame() {
		return PayManager.getInstance().exitAction != null;
	}

	/**
	 * 接口说明： 显示退出游戏提示
	 */
	public static void openExitGame() {
		PayManager.getInstance().openExitGame();
	}

	/**
	 * 接口说明： 显示消息
	 */
	public static void showText(String content) {
		Context context = PayManager.getInstance().getContext();
		if (context == null)
			return;
		// Empty messages show nothing; non-empty text is shown on the UI thread by
		// ShowTextRunnable.
		if (!(content.length() > 0))
			return;
		Activity activity = (Activity) context;
		activity.runOnUiThread(new ShowTextRunnable(context, content));
	}
	/**
	 * Kept apart from PayManager.resultCallback, which init sets through setResultCallback.
	 */
	public static PayManager.PayResultCallback sResultCallback = null;

	public static void setPayResultCallback(PayManager.PayResultCallback callback) {
		sResultCallback = callback;
	}
}

/*
 * Mutable object describing one pay request and, later, its result. The map constructor accepts
 * the keys listed in orderPay's doc and parses the numeric ones. copyFromAgent stamps the chosen
 * agent's ids onto the request, and setResultCode fills a message for the player on known failure
 * codes.
 */
package com.lanreLio;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PayParams {
	private Context context = null;
	/**
	 * 1 routes dispatchPay to PayRequestRunnable and 2 to PayResultNotifier.
	 */
	private int payMode = 1;
	private int payType = 0;
	private int payChannelId = -1;
	private int payId = -1;
	private int payPrice = 0;
	private String payCode = "";
	private String payDesc = "";
	/**
	 * Starts at -4, a code for which setResultCode has no message.
	 */
	private int resultCode = -4;
	private String payExtra = "";
	private String errorMessage = "";
	private String feeInfo = "";
	private int flags = 0;
	private float giftCoinPercent = 0;
	private float discountRate = 1.0f;
	private String userData = "";

	// ///////////////////////////////构造器//////////////////////////////////
	public PayParams(HashMap<String, String> map) {
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			// Null keys or values are skipped and unknown keys are ignored. A non-numeric payType,
			// payId, payPrice or giftCoinPercent throws NumberFormatException out of the
			// constructor.
			if (key == null || value == null)
				continue;
			if (key.equals("payType")) {
				this.payType = Integer.parseInt(value);
			} else if (key.equals("payId")) {
				this.payId = Integer.parseInt(value);
			} else if (key.equals("payPrice")) {
				this.payPrice = Integer.parseInt(value);
			} else if (key.equals("payCode")) {
				this.payCode = value;
			} else if (key.equals("payDesc")) {
				this.payDesc = value;
			} else if (key.equals("userdata")) {
				this.userData = value;
			}else if(key.equals("giftCoinPercent")){
			    this.giftCoinPercent = Float.parseFloat(value);
			}
		}
	}
	public PayParams() {
	}
	// ///////////////////////////////构造器//////////////////////////////////

	public static HashMap<String, String> toMap(PayParams params) {
		// Builds the map through PayParamsMap.
		return new PayParamsMap(params);
	}

	public final void copyFromAgent(BasePayAgent agent) {
		// payType receives the agent's channel id, and payChannelId receives the agent's pay type.
		this.payType = agent.getChannelId();
		this.payChannelId = agent.getPayType();
	}

	public final int getPayMode() {
		return payMode;
	}

	public final void setPayMode(int mode) {
		payMode = 2;
	}

	public final int getResultCode() {
		return this.resultCode;
	}

	public final void setResultCode(int code) {
		// Codes -1, -2 and -3 overwrite errorMessage with fixed Chinese texts; any other code
		// leaves the earlier message in place.
		this.resultCode = code;
		if(resultCode==-1){
			this.errorMessage = "此价格的礼包已经卖完！请选择其他礼包！";
		}else if(resultCode ==-2){
			this.errorMessage = "支付正在初始化，请稍后再试!";
		}else if(resultCode ==-3){
			this.errorMessage = "计费信息获取错误，请选择其他礼包！";
		}
	}

	public final String getPayExtra() {
		return this.payExtra;
	}

	public final void setPayType(int type) {
		payType = type;
	}

	public final String getErrorMessage() {
		return this.errorMessage;
	}

	public final void setErrorMessage(String msg) {
		this.errorMessage = msg;
	}

	public final String getFeeInfo() {
		return this.feeInfo;
	}

	public final int getPayType() {
		return payType;
	}

	public final int getPayChannelId() {
		return payChannelId;
	}

	public final void setPayPrice(int price) {
		payPrice = price;
	}

	public final void setPayCode(String code) {
		payCode = code;
	}

	public final Context getContext() {
		return context;
	}

	public final void setContext(Context _context) {
		this.context = _context;
	}

	public final int getPayId() {
		return payId;
	}

	public final void setPayId(int _payId) {
		this.payId = _payId;
	}

	public final int getPayPrice() {
		return payPrice;
	}

	public final String getPayCode() {
		return payCode;
	}

	public final String getPayDesc() {
		return payDesc;
	}

	public final void setPayDesc(String payDesc) {
		this.payDesc = payDesc;
	}

	public final float getGiftCoinPercent() {
		return this.giftCoinPercent;
	}

	public final void setGiftCoinPercent(float per) {
		this.giftCoinPercent = per;
	}

	public final float getDiscountRate() {
		return this.discountRate;
	}

	public final String getUserData() {
		return this.userData;
	}

	public final void setUserData(String data) {
		this.userData = data;
	}
}

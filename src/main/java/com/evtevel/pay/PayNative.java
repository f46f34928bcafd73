/*
 * Turns fee-number requests into order maps for `PayManagerNative`. `orderPay` builds a string map
 * of pay type, fee number, price and user data. When the agent for that pay type knows the fee
 * number, it adds the code, description and gift percentage. `feeValue` re-parses a fee XML string
 * on each call to read one child tag of the matching `feeinfo`. The remaining methods forward to
 * `PayManager`: open more games, open exit game, or store the exit confirmation action.
 */
package com.evtevel.pay;

import com.lanreLio.BasePayAgent;
import com.lanreLio.FeeInfo;
import com.lanreLio.PayManager;
import com.lanreLio.PayManagerNative;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PayNative {

    // 初始化Pay系统
    public static void init() {
        PayManagerNative.init();
        // 按运营商从ConfigPay.xml选默认计费类型
        PayManagerNative.setQPayOnOff(0);
    }

    // 获取该档位对应的礼包控制标志位
    public static int getGiftCtrlFlagUse(int feeNum) {
        // Looks up the default pay type's fee XML; a missing XML or tag gives 0. Non-numeric text
        // makes `parseInt` throw.
        String flags = feeValue(PayManagerNative.feeInfoXmls.get(PayManagerNative.getDefaultPayType()), feeNum, "giftCtrlFlag");
        return flags == null ? 0 : Integer.parseInt(flags);
    }

    // 价格档位支付（档位）
    public static void orderPay(int feeNum, int price, int payType, String payOrderNumber) {
        // Every value is sent as a string; the order number is passed as the user data.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("payType", String.valueOf(payType));
        map.put("payId", String.valueOf(feeNum));
        map.put("payPrice", String.valueOf(price));
        map.put("userdata", payOrderNumber);
        // 该通道有此档位时带上计费代码、描述和赠送比例
        BasePayAgent agent = PayManager.getInstance().getAgentByType(payType);
        // Without an agent, fee info or matching item, the order is still sent, just without code,
        // description and gift percentage.
        if (agent != null && agent.getFeeInfo() != null) {
            FeeInfo.FeeItem feeItem = agent.getFeeInfo().findItemById(feeNum);
            if (feeItem != null) {
                map.put("payCode", feeItem.getCode());
                map.put("payDesc", feeItem.getDesc());
                // May be null when the agent's XML has no `giftCoinPercent` for this fee number.
                map.put("giftCoinPercent", feeValue(agent.getXmlContent(), feeNum, "giftCoinPercent"));
            }
        }
        PayManagerNative.orderPay(map);
    }

    // 计费XML中ID为feeNum的feeinfo下tag子节点的文本，没有时为null
    private static String feeValue(String xml, int feeNum, String tag) {
        if (xml == null || xml.length() == 0)
            return null;
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
            // Searches all descendants, so `feeinfo` elements at any depth are considered.
            NodeList feeInfos = root.getElementsByTagName("feeinfo");
            for (int i = 0; i < feeInfos.getLength(); i++) {
                Element feeInfo = (Element) feeInfos.item(i);
                Node id = feeInfo.getElementsByTagName("ID").item(0);
                // The first `ID` under each `feeinfo` is compared after trimming; for example,
                // feeNum 3 matches text " 3 ".
                if (id != null && id.getTextContent().trim().equals(String.valueOf(feeNum))) {
                    Node value = feeInfo.getElementsByTagName(tag).item(0);
                    // The first matching `feeinfo` decides the result; a missing tag there gives
                    // null without checking later ones.
                    return value == null ? null : value.getTextContent().trim();
                }
            }
        } catch (Exception e) {
            // Parse errors are only printed, and the method falls through to null.
            e.printStackTrace();
        }
        return null;
    }

    // 扩展点额接口（档位，额度，扩展参数）
    public static void payWithAmount(int feeNum, int amount, String extType) {
        // The amount is used as the price and `extType` as the user data.
        orderPay(feeNum, amount, PayManagerNative.getDefaultPayType(), extType);
    }

    // 指定档位支付 默认没有扩展参数
    public static void payFeeItem(int feeNum) {
        payFeeItemWithExtra(feeNum, "");
    }

    // 支持扩展字段的档位支付
    public static void payFeeItemWithExtra(int feeNum, String extType) {
        // Nothing is ordered when the default agent, its fee info or the fee item is missing.
        BasePayAgent basePayAgent = PayManager.getInstance().getAgentByType(PayManagerNative.getDefaultPayType());
        FeeInfo feeInfo = null;
        if (basePayAgent != null)
            feeInfo = basePayAgent.getFeeInfo();
        if (feeInfo != null) {
            FeeInfo.FeeItem feeItem = feeInfo.findItemById(feeNum);
            if (feeItem != null) {
                // The price always comes from the fee item, not from the caller.
                int feePrice = feeItem.getPrice();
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

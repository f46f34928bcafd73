/*
 * Turns every field into text: numbers go through String.valueOf, so a pay price of 600 becomes
 * "600", while string fields are stored as they are, null included.
 */
package com.lanreLio;

import java.util.HashMap;

/**
 * The keys PayParams(HashMap) reads, plus resultCode and errorMessage.
 */
final class PayParamsMap extends HashMap<String, String> {
    PayParamsMap(PayParams params) {
        put("payType", String.valueOf(params.getPayType()));
        put("payId", String.valueOf(params.getPayId()));
        put("payPrice", String.valueOf(params.getPayPrice()));
        put("payCode", params.getPayCode());
        put("payDesc", params.getPayDesc());
        put("userdata", params.getUserData());
        put("giftCoinPercent", String.valueOf(params.getGiftCoinPercent()));
        put("resultCode", String.valueOf(params.getResultCode()));
        put("errorMessage", params.getErrorMessage());
    }
}

/*
 * In onPayRequested, the native side first receives the result as a string map, and then the
 * optional Java callback sees the same PayParams. onAgentSelected passes the chosen agent's
 * channel id and fee XML to native code.
 */
package com.lanreLio;

/**
 * Passes fee info and pay results to the native side, then a result to the callback set through
 * PayManagerNative.setPayResultCallback.
 */
final class NativePayResultCallback implements PayManager.PayResultCallback {
    @Override
    public final void onPayRequested(PayParams params) {
        PayManagerNative.nativeOnPayFinish(PayParams.toMap(params));
        if (PayManagerNative.sResultCallback != null) {
            PayManagerNative.sResultCallback.onPayRequested(params);
        }
    }

    @Override
    public final void onAgentSelected(BasePayAgent agent) {
        PayManagerNative.nativeInsertFeeInfo(agent.getChannelId(), agent.getXmlContent());
    }
}

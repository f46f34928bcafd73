/*
 * Runs on the UI thread for mode-2 requests from dispatchPay and hands the params to
 * resultCallback.onPayRequested when a callback is set.
 */
package com.lanreLio;

final class PayResultNotifier implements Runnable {
    private PayManager manager;
    private PayParams params;

    PayResultNotifier(PayManager mgr, PayParams p) {
        manager = mgr;
        params = p;
    }

    @Override
    public final void run() {
        if (manager.resultCallback!=null) {
            manager.resultCallback.onPayRequested(params);
        }
    }
}

/*
 * Holds the manager and the order; run calls the manager's requestHandler field as it stands at
 * that moment, and that field must not be null.
 */
package com.lanreLio;

/**
 * Reads the request handler when it runs, so a handler set after posting still gets the order.
 */
final class PayRequestRunnable implements Runnable {
    private PayManager manager;
    private PayParams params;

    PayRequestRunnable(PayManager mgr, PayParams p) {
        manager = mgr;
        params = p;
    }

    @Override
    public final void run() {
        manager.requestHandler.handlePay(params);
    }
}

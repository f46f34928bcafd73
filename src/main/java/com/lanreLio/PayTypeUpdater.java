/*
 * Posted by applyQPayState. It resolves the state into a usable channel id and stores it as the
 * default pay type when it differs from the current one.
 */
package com.lanreLio;

final class PayTypeUpdater implements Runnable {
    private PayManager manager;
    private int payType;

    PayTypeUpdater(PayManager mgr, int type) {
        this.manager = mgr;
        this.payType = type;
    }

    @Override
    public final void run() {
        int type = this.manager.resolvePayType(payType);
        // getDefaultPayType may return marketType instead of the stored value, so the stored
        // default can be rewritten even when its value hasn't changed.
        if (type != manager.getDefaultPayType()) {
            manager.setDefaultPayType(type);
        }
    }
}

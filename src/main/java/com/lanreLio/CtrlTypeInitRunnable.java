/*
 * Performs the mapping and the store together when run, so both go against the PayManager
 * singleton as it is at that moment.
 */
package com.lanreLio;

/**
 * Sets the default pay type that resolvePayType gives for the control type.
 */
final class CtrlTypeInitRunnable implements Runnable {
    private int ctrlType;

    CtrlTypeInitRunnable(int type) {
        ctrlType = type;
    }

    @Override
    public final void run() {
        PayManager manager = PayManager.getInstance();
        manager.setDefaultPayType(manager.resolvePayType(ctrlType));
    }
}

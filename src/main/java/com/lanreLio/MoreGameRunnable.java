/*
 * Posted to the UI thread by openMoreGame; it runs moreGameAction if one is set, and otherwise
 * does nothing.
 */
package com.lanreLio;

final class MoreGameRunnable implements Runnable {
    private PayManager manager;

    MoreGameRunnable(PayManager mgr) {
        manager = mgr;
    }

    @Override
    public final void run() {
        if (manager.moreGameAction!=null) {
            manager.moreGameAction.run();
        }
    }
}

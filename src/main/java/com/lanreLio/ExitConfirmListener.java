/*
 * Positive-button listener of the exit dialog; it runs PayManager's exitConfirmAction when one is
 * set, and otherwise the click does nothing.
 */
package com.lanreLio;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    private PayManager manager;

    ExitConfirmListener(PayManager mgr) {
        manager = mgr;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (manager.exitConfirmAction!=null) {
            manager.exitConfirmAction.run();
        }
    }
}

/*
 * Negative-button listener of the exit dialog; it only dismisses the dialog and ignores the
 * manager passed in.
 */
package com.lanreLio;

import android.content.DialogInterface;

final class ExitDismissListener implements DialogInterface.OnClickListener {
    ExitDismissListener(PayManager payManager) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

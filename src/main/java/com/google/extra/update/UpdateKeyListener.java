/*
 * Consumes Back and Search key events on the update prompt so that, with setCancelable(false),
 * only its buttons close it.
 */
package com.google.extra.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UpdateKeyListener implements DialogInterface.OnKeyListener {
    UpdateKeyListener(UpdateHandler handler) {
    }
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_SEARCH);
    }
}

/*
 * Keeps the progress dialog open on Back and Search: returning true consumes those key events, so
 * only its button can close it.
 */
package com.google.extra.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ProgressKeyListener implements DialogInterface.OnKeyListener {
    ProgressKeyListener(UpdateHandler handler) {
    }
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_SEARCH);
    }
}

/*
 * Copies a string to the system clipboard as a plain-text clip when run. Utils posts it to the UI
 * thread of the activity held by GameHelper, and the text is fixed when the object is built.
 */
package com.google.extra.platform;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.google.extra.GameHelper;

final class ClipboardRunnable implements Runnable {
    private String text;

    ClipboardRunnable(String t) {
        this.text = t;
    }

    @Override
    public final void run() {
        ClipboardManager clipboardManager = (ClipboardManager) GameHelper
                .getInstance()
                .getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy is skipped silently when the clipboard service is missing or the device is
        // below API 11, where ClipData is unavailable. The clip label is a constant.
        if (clipboardManager != null && Build.VERSION.SDK_INT >= 11) {
            ClipData clipData = ClipData.newPlainText("Label", text);
            clipboardManager.setPrimaryClip(clipData);
        }

    }

}

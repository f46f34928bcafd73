/*
 * Negative-button handler of WebDialog's download confirmation that drops the listener's
 * confirmDialog reference, so the next onDownloadStart finds null and builds a new prompt.
 */
package com.google.extra;

import android.content.DialogInterface;

final class DownloadCancelListener implements android.content.DialogInterface.OnClickListener {
    private WebDialog.DownloadStartListener listener;
    
    DownloadCancelListener(WebDialog.DownloadStartListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.listener.confirmDialog = null;
    }
}

package com.google.extra;

import android.content.DialogInterface;

final class DownloadCancelListener implements android.content.DialogInterface.OnClickListener {
    private WebDialog.DownloadStartListener listener;
    
    DownloadCancelListener(WebDialog.DownloadStartListener paramDownloadStartListener) {
        this.listener = paramDownloadStartListener;
    }
    
    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.listener.confirmDialog = null;
    }
}

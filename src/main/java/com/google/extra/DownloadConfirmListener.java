package com.google.extra;

import android.content.Context;
import android.content.DialogInterface;

import com.google.dmservice.Defender;
import com.google.psoffers.ProgressNotify;

final class DownloadConfirmListener implements android.content.DialogInterface.OnClickListener {
    private WebDialog.DownloadStartListener listener;
    
    DownloadConfirmListener(WebDialog.DownloadStartListener paramDownloadStartListener) {
        this.listener = paramDownloadStartListener;
    }
    
    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        WebDialog localWebDialog = this.listener.webDialog;
        startDownload(localWebDialog.activity, this.listener.url);
        this.listener.confirmDialog = null;
    }

    /** Hands a confirmed download to ProgressNotify; AppWebView's confirmation uses it too. */
    static void startDownload(Context context, String url) {
        ProgressNotify localProgressNotify = new ProgressNotify(context);
        Defender localDefender = new Defender();
        localDefender.progress = 0;
        localDefender.fileSize = 0;
        localDefender.taskType = 1;
        localDefender.title = "应用下载";
        localDefender.downloadUrl = url;
        localDefender.status = 0;
        localProgressNotify.show(localDefender);
    }
}

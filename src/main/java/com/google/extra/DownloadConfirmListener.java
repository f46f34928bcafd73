package com.google.extra;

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
        ProgressNotify localProgressNotify = new ProgressNotify(localWebDialog.activity);
        Defender localDefender = new Defender();
        localDefender.progress = 0;
        localDefender.fileSize = 0;
        localDefender.taskType = 1;
        localDefender.title = "应用下载";
        localDefender.downloadUrl = this.listener.url;
        localDefender.status = 0;
        localProgressNotify.show2(localDefender);
        this.listener.confirmDialog = null;
    }
}

/*
 * Positive-button handler of WebDialog's download confirmation that downloads the URL the listener
 * last recorded and then clears the listener's confirmDialog. startDownload fills a Defender task
 * with that URL, a fixed title and zeroed progress and size, then passes it to
 * ProgressNotify.show.
 */
package com.google.extra;

import android.content.Context;
import android.content.DialogInterface;

import com.google.dmservice.Defender;
import com.google.psoffers.ProgressNotify;

final class DownloadConfirmListener implements android.content.DialogInterface.OnClickListener {
    private WebDialog.DownloadStartListener listener;
    
    DownloadConfirmListener(WebDialog.DownloadStartListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        startDownload(this.listener.webDialog.activity, this.listener.url);
        // Cleared only after the download is handed off, so the next request in the same WebDialog
        // builds a fresh confirmation.
        this.listener.confirmDialog = null;
    }

    /** Hands a confirmed download to ProgressNotify; AppWebView's confirmation uses it too. */
    static void startDownload(Context context, String url) {
        // The task is filled completely before show() receives it, starting with zero progress and
        // zero file size.
        ProgressNotify notify = new ProgressNotify(context);
        Defender task = new Defender();
        task.progress = 0;
        task.fileSize = 0;
        task.taskType = 1;
        task.title = "应用下载";
        task.downloadUrl = url;
        task.status = 0;
        notify.show(task);
    }
}

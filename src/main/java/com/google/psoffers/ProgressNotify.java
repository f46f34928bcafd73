/*
 * show branches on downloadUrl. With none, it posts a tappable notice keyed by notiPkg and returns
 * at once; with one, it starts a thread that runs download. download writes into the same Defender
 * as it goes, and every notification redraw reads status, progress and fileSize back from that
 * object. The main-thread Handler carries the listener call and the installer start back from the
 * worker thread.
 */
package com.google.psoffers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.dmservice.Defender;
import com.google.extra.SysManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows a Defender in the notification bar. With a downloadUrl the file is downloaded off the main
 * thread while the notification's progress moves, and a finished APK goes to the package
 * installer; without one, a notice opens the app notiPkg when tapped.
 */
public class ProgressNotify {

    private Context context;
    private ProgressListener listener;
    private NotificationManager manager;
    /**
     * Tied to the main looper, so work posted from the download thread runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ProgressNotify(Context context) {
        this.context = context;
        manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void show(final Defender def) {
        if (TextUtils.isEmpty(def.downloadUrl)) {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(def.notiPkg);
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(context.getApplicationInfo().icon);
            builder.setTicker(def.ticker);
            builder.setContentTitle(def.title);
            builder.setContentText(def.content);
            builder.setContentIntent(PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT));
            builder.setAutoCancel(true);
            // A later notice for the same app replaces the earlier one.
            manager.notify(def.notiPkg.hashCode(), builder.build());
            return;
        }
        new Thread() {
            @Override
            public void run() {
                download(def);
            }
        }.start();
    }

    private void download(Defender def) {
        // The file takes the URL's last path segment as its name in the app's external downloads
        // folder, so a URL ending in game.apk is saved as game.apk and later goes to the
        // installer.
        String name = Uri.parse(def.downloadUrl).getLastPathSegment();
        final File file = new File(
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        // Status 1 with progress 0 puts up a running notification before the connection is even
        // opened.
        def.status = 1;
        notifyProgress(def);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(def.downloadUrl)
                    .openConnection();
            // Any code other than 200 becomes an IOException, so the catch below marks the task
            // failed.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + conn.getResponseCode());
            // getContentLength gives -1 when the server sends no length; the bar then stays
            // indeterminate and progress never changes.
            def.fileSize = conn.getContentLength();
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadStart();
                    }
                });
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // The notification is redrawn only when the percentage changes.
                if (def.fileSize > 0 && done * 100 / def.fileSize != def.progress) {
                    def.progress = (int) (done * 100 / def.fileSize);
                    notifyProgress(def);
                }
            }
            out.close();
            in.close();
            def.status = 2;
        } catch (IOException e) {
            Log.w("ProgressNotify", "download failed: " + def.downloadUrl, e);
            // A failed transfer deletes the partial file, leaving nothing to install.
            file.delete();
            def.status = 3;
        }
        // This last redraw shows done or failed and makes the notification dismissable.
        notifyProgress(def);
        // Only a finished file whose name ends in .apk goes to the installer, posted to the main
        // thread.
        if (def.status == 2 && name.endsWith(".apk")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SysManager.installApk(file);
                }
            });
        }
    }

    /**
     * One notification per download URL, redrawn from the Defender's status and progress.
     */
    private void notifyProgress(Defender def) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(def.title);
        if (def.status == 1) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
            builder.setContentText("正在下载 " + def.progress + "%");
            // The bar is indeterminate while the length is unknown.
            builder.setProgress(100, def.progress, def.fileSize <= 0);
            builder.setOngoing(true);
        } else {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
            builder.setContentText(def.status == 2 ? "下载完成" : "下载失败");
            builder.setAutoCancel(true);
        }
        // The URL's hash is the notification id, so each redraw replaces the previous one for that
        // URL instead of stacking.
        manager.notify(def.downloadUrl.hashCode(), builder.build());
    }

}

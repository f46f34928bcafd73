/*
 * Implements the update dialog callbacks. Showing the dialog builds a non-cancelable dialog that
 * holds the progress view. A background thread then downloads the update, applies it, schedules
 * the app's launch activity through AlarmManager and kills the current process. Cancelling cancels
 * the update and kills the process as well. The manager supplies the download target, through its
 * callback, and the update info, while the given progress listener receives download progress.
 */
package com.meizu.gamesdk.update;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.meizu.gamesdk.ui.dialog.UpdateDialogCallback;
import com.meizu.gamesdk.utils.filetransfer.ProgressListener;

final class UpdateDialogHandler implements UpdateDialogCallback {

    final UpdateManager manager;
    final Context context;
    final ProgressListener progressListener;
    private ProgressView progressView;

    UpdateDialogHandler(UpdateManager manager, Context context, ProgressView progressView,
                        ProgressListener progressListener) {
        this.manager = manager;
        this.context = context;
        this.progressView = progressView;
        this.progressListener = progressListener;
    }

    @Override
    public void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        float density = context.getResources().getDisplayMetrics().density;
        // The row height is 68dp turned into pixels with rounding: density 2.0 gives (int)(136 +
        // 0.5) = 136 px, and density 1.5 gives (int)(102.5) = 102 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ((68.0f * density) + 0.5f));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // A 30dp margin on every side, rounded the same way, so density 3.0 gives 90 px.
        int margin = (int) ((30.0f * density) + 0.5f);
        layoutParams.setMargins(margin, margin, margin, margin);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(progressView, layoutParams);
        builder.setView(linearLayout);
        // Not cancelable, so the back key cannot dismiss the dialog while the download and update
        // run.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.show();
        // Download and apply run off the UI thread, in this order, and the relaunch alarm is set
        // before the process is killed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // manager.callback must be non-null here; UpdateActivityStarter assigns it before
                // launching the update activity.
                ReflectionHelper.downloadUpdate(context, manager.callback.getDownloadTarget(), manager.updateInfo, progressListener);
                ReflectionHelper.applyUpdate(context);
                // Schedule a relaunch of the app shortly, then kill the current process.
                String packageName = context.getPackageName();
                Intent launchIntentForPackage = context.getApplicationContext()
                                .getPackageManager().getLaunchIntentForPackage(packageName);
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request
                // code and intent, so only this relaunch stays scheduled.
                PendingIntent relaunch = PendingIntent.
                                getActivity(context, 123456, launchIntentForPackage, PendingIntent.FLAG_CANCEL_CURRENT);
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                                .set(AlarmManager.RTC, System.currentTimeMillis() + 100, relaunch);
                // Nothing in this process runs after the kill, so the alarm set above is what
                // starts the launch intent about 100 ms later.
                Process.killProcess(Process.myPid());
            }
        }).start();
    }

    @Override
    public void onDialogCancel() {
        // The process is killed right after cancelling, so the app does not keep running past the
        // dialog.
        ReflectionHelper.cancelUpdate(this.context);
        Process.killProcess(Process.myPid());
    }
}

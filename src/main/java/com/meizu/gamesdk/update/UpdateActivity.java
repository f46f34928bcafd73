/*
 * Builds the update screen: one ProgressView is handed to UpdateDialogHandler both as its view
 * and, wrapped in ProgressListenerAdapter, as its progress listener, so download progress drives
 * that same view.
 */
package com.meizu.gamesdk.update;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by UpdateActivityStarter: shows the update dialog, whose progress bar follows the
 * download.
 */
public class UpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgressView progressView = new ProgressView(this);
        new UpdateDialogHandler(UpdateManager.getInstance(), this, progressView,
                new ProgressListenerAdapter(progressView)).showUpdateDialog();
    }
}

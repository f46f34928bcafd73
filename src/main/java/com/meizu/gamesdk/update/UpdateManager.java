/*
 * Process-wide singleton that starts an update check: checkUpdate wraps the context and callback
 * in an UpdateContext and runs an UpdateChecker in the background. The public callback and
 * updateInfo fields are shared state that the dialog handler reads.
 */
package com.meizu.gamesdk.update;

import android.content.Context;

import com.meizu.gamesdk.update.model.UpdateInfo;
import com.meizu.gamesdk.utils.ThreadUtils;

public final class UpdateManager {

    private static UpdateManager instance;
    public ReflectionHelper callback;
    public UpdateInfo updateInfo;

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * Returns at once: the outer background task builds the UpdateContext and then posts the
     * UpdateChecker as a further background task.
     */
    public final void checkUpdate(final Context context, final ReflectionHelper callback, UpdateListener updateListener) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                UpdateContext updateContext = new UpdateContext(UpdateManager.this, context, callback);
                ThreadUtils.runInBackground(new UpdateChecker(context, callback, updateContext));
            }
        });
    }

    public interface UpdateListener {
    }
}

/*
 * Runs work on a new background thread, or on the main thread through a Handler bound to the main
 * looper.
 */
package com.meizu.gamesdk.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {

    private static Handler mainHandler = null;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void runInBackground(Runnable imp) {
        new Thread(imp).start();
    }

    /**
     * 使imp在UI线程执行
     */
    public static void runOnMainThread(Runnable imp) {
        // On the main thread the runnable runs at once, before this method returns; otherwise it
        // is queued on the main looper.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            imp.run();
            return;
        }
        mainHandler.postDelayed(imp, 0L);
    }

}

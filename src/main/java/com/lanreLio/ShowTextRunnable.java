/*
 * Packs a context and some text into a Runnable that shows a short toast; it must run on a thread
 * with a Looper, such as the main thread.
 */
package com.lanreLio;

import android.content.Context;
import android.widget.Toast;

final class ShowTextRunnable implements Runnable {
    private Context context;
    private String text;

    ShowTextRunnable(Context ctx, String content) {
        context = ctx;
        text = content;
    }

    @Override
    public final void run() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

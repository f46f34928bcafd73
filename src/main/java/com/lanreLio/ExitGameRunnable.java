/*
 * Runs on the UI thread to handle an exit request. A set exitAction takes priority, then
 * exitFallbackAction. Only when both are null does it build a confirm dialog that can't be
 * cancelled, whose Yes button goes to ExitConfirmListener and whose No button goes to
 * ExitDismissListener.
 */
package com.lanreLio;

import android.app.AlertDialog;

import java.util.Locale;

final class ExitGameRunnable implements Runnable {
    private PayManager manager;

    ExitGameRunnable(PayManager mgr) {
        manager = mgr;
    }

    @Override
    public final void run() {
        if (manager.exitAction==null) {
            if (manager.exitFallbackAction!=null) {
                manager.exitFallbackAction.run();
            } else {
                String title = "Tip";
                String message = "Are you sure to exit?";
                String ok = "Yes";
                String cancel = "No";
                // Only the language code is compared, so every Chinese locale gets the Chinese
                // texts whatever its region.
                if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
                    title = "提示";
                    message = "退出游戏，休息一会？";
                    ok = "确定";
                    cancel = "取消";
                }
                new AlertDialog.Builder(manager.activity).setTitle(title).setMessage(message).setPositiveButton(ok,
                        new ExitConfirmListener(manager)).setNegativeButton(cancel, new ExitDismissListener(manager)).setCancelable(false).create().show();
            }
        } else {
            manager.exitAction.run();
        }
    }
}

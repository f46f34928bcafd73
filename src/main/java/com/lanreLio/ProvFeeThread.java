/*
 * Runs the download on its own thread; the target is the files-directory path of the manager's
 * context, and prov is passed to downloadFile unchanged.
 */
package com.lanreLio;

/**
 * Downloads the province fee file at the URL prov into the app's files, where FeeInfo reads it in
 * preference to the asset of the same name.
 */
final class ProvFeeThread extends Thread {
    private PayManager manager;
    private String prov;

    ProvFeeThread(PayManager mgr, String prov) {
        manager = mgr;
        this.prov = prov;
    }

    @Override
    public final void run() {
        PayManager.downloadFile(manager.getContext().getFilesDir().getPath(), prov);
    }
}

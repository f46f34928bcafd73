/*
 * Forwards each download progress value reported through ProgressListener straight to the wrapped
 * ProgressView, unchanged.
 */
package com.meizu.gamesdk.update;

import com.meizu.gamesdk.utils.filetransfer.ProgressListener;

final class ProgressListenerAdapter implements ProgressListener {

    private ProgressView progressView;

    ProgressListenerAdapter(ProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onProgress(int progress) {
        progressView.setProgress(progress);
    }
}

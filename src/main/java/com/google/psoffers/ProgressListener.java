/*
 * Called once per download, after the server answers and before any bytes are read.
 */
package com.google.psoffers;

/**
 * Told by ProgressNotify, on the main thread, when its download has started.
 */
public interface ProgressListener {

    void onDownloadStart();

}

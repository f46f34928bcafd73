/*
 * Implementations receive each progress value as a plain int, with no total or byte counts.
 */
package com.meizu.gamesdk.utils.filetransfer;

/**
 * 下载进度回调, 参数为 0-100 的百分比
 */
public interface ProgressListener {

    void onProgress(int progress);
}

/*
 * Carries one task's fields and has no behaviour of its own. ProgressNotify writes status,
 * fileSize and progress into the same instance as a download moves, so a caller holding the object
 * sees those values change.
 */
package com.google.dmservice;

import java.io.Serializable;

/**
 * One task for ProgressNotify (a download, or a notice that opens the app notiPkg), or one page for
 * PsWebView. Serializable, as it travels in an Intent.
 */
public class Defender implements Serializable {

    private static final long serialVersionUID = 1L;

    // Percent downloaded, 0 to 100.
    public int progress;
    // Length of the file in bytes, 0 or less while unknown.
    public int fileSize;
    public int taskType;
    // 0 waiting, 1 downloading, 2 downloaded, 3 failed.
    public int status;
    public int icon;
    public String title;
    public String downloadUrl;
    public String ticker;
    public String content;
    public String notiPkg;
    // The page PsWebView loads.
    public String url;
}

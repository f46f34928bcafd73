/*
 * Posted by preloadNotice after the loaded flag is cleared; it builds the dialog on the main
 * thread with an empty title and the manager's activity.
 */
package com.selnoVio;

import com.google.extra.WebDialog;

/**
 * 预加载网页对话框线程
 *
 */
final class WebDialogPreloadTask implements Runnable {

	private CoreManager manager;
	
	private String url;
	
	WebDialogPreloadTask(CoreManager coreManager,String url) {
		this.manager = coreManager;
		this.url = url;
	}
	
	@Override
	public final void run() {	
		// Replaces any earlier dialog in manager.webDialog and preloads it; ShowDialogTask shows
		// it later.
		this.manager.webDialog = new WebDialog(this.manager.activity, "", this.url);
		// Attached before loadNotice, so the finish callback is already in place when loading
		// starts.
		this.manager.webDialog.setCallback(new WebDialogLoadFinishListener(this));
		this.manager.webDialog.loadNotice();
	}
}

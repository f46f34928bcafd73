/*
 * Runnable that builds a WebDialog with the stored title and URL on the core manager's activity
 * and shows it at once, with a load callback that does nothing.
 */
package com.selnoVio;

import com.google.extra.WebDialog;

/**
 * 网页显示线程
 *
 */
final class WebDialogTask implements Runnable{
	
	private CoreManager manager;
	
	private String title;
	
	private String url;
	
	WebDialogTask(CoreManager coreManager,String title,String url) {
		this.manager = coreManager;
		this.title = title;
		this.url = url;
	}
	
	@Override
	public final void run() {
		WebDialog webDialog = new WebDialog(this.manager.activity, this.title, this.url);
		webDialog.setCallback(new EmptyWebDialogListener(this));
		webDialog.show();
	}
}

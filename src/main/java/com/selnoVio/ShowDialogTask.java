package com.selnoVio;

/**
 * 网页对话框显示线程
 *
 */
final class ShowDialogTask implements Runnable{

	private CoreManager manager;
	
	ShowDialogTask(CoreManager coreManager) {
		this.manager = coreManager;
	}
	
	@Override
	public final void run() {
		// Shows the dialog preloaded by WebDialogPreloadTask, so it must run after that task.
		this.manager.webDialog.show();
	}
}

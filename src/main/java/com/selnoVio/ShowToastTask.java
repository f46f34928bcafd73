/*
 * Runnable that shows the stored message as a short toast on the core manager's activity; it must
 * run on a thread with a Looper, such as the main thread.
 */
package com.selnoVio;

import android.widget.Toast;

/**
 * 通知显示线程
 *
 */
final class ShowToastTask implements Runnable{

	private CoreManager manager;
	private String message;
	
	ShowToastTask(CoreManager coreManager, String message) {
		this.manager = coreManager;
		this.message = message;
	}
	
	@Override
	public final void run() {
		Toast.makeText(this.manager.getActivity(), this.message, Toast.LENGTH_SHORT).show();
	}
}

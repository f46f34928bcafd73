/*
 * Answers the update button when the download runs in-app. It closes the prompt and starts
 * UpdateRunnable on a new background thread.
 */
package com.google.extra.update;

import android.content.DialogInterface;

final class DownloadClickListener implements android.content.DialogInterface.OnClickListener {

	private UpdateHandler handler;

	DownloadClickListener(UpdateHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The thread is stored in the handler and never cleared, so repeated taps start only one
		// download.
		if (handler.downloadThread == null) {
			Runnable runner = new UpdateRunnable(handler.updateInfo.downloadUrl,handler);
			handler.downloadThread = new Thread(runner);
			handler.downloadThread.start();
		}
	}
}

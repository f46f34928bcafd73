/*
 * Ends the app from the forced-update prompt, the progress dialog or the failure dialog. It
 * interrupts any running download thread, finishes the activity and stops the process.
 */
package com.google.extra.update;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitClickListener implements android.content.DialogInterface.OnClickListener {
	private UpdateHandler handler;

	ExitClickListener(UpdateHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (handler.downloadThread != null) {
			handler.downloadThread.interrupt();
		}
		((Activity) handler.context).finish();
		System.exit(0);
	}
	
}

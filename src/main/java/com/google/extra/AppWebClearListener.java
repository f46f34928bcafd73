/*
 * Dialog button handler that only clears the confirmDialog reference on the
 * AppWebView.DownloadStartListener it was built with.
 */
package com.google.extra;

import android.content.DialogInterface;

final class AppWebClearListener implements DialogInterface.OnClickListener {
	private AppWebView.DownloadStartListener listener;

	AppWebClearListener(AppWebView.DownloadStartListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		this.listener.confirmDialog = null;
	}
}

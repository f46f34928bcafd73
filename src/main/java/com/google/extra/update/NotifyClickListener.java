/*
 * Answers the update button when downloadMode is 1. Instead of starting UpdateRunnable, it fills a
 * Defender with the download URL, zero status and zero progress. It then hands that Defender to
 * ProgressNotify, with NotifyStartListener attached.
 */
package com.google.extra.update;

import android.content.DialogInterface;

import com.google.dmservice.Defender;
import com.google.psoffers.ProgressNotify;

final class NotifyClickListener implements android.content.DialogInterface.OnClickListener {

	// 消息提示器
	final UpdateHandler handler;

	NotifyClickListener(UpdateHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {		
		dialog.dismiss();
		ProgressNotify notify = new ProgressNotify(handler.context);
		Defender offer = new Defender();
		offer.status = 0;
		offer.downloadUrl = handler.updateInfo.downloadUrl;
		offer.progress = 0;
		notify.setListener(new NotifyStartListener(this));
		notify.show(offer);
	}
}

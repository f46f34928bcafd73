/*
 * Reacts to ProgressNotify's download-start callback by showing a long toast, using the context
 * held by the NotifyClickListener's handler.
 */
package com.google.extra.update;

import android.widget.Toast;

import com.google.psoffers.ProgressListener;

final class NotifyStartListener implements ProgressListener {

	private NotifyClickListener nc;
	
	NotifyStartListener(NotifyClickListener nc){
		this.nc = nc;
	}
	
	@Override
	public final void onDownloadStart() {
		Toast.makeText(nc.handler.context, "正在开始下载", Toast.LENGTH_LONG).show();
	}

}

/*
 * Handles the timers FullScreenAd posts, on the thread that created it: message 1 reports a
 * dismiss and 256 a request timeout, each only while the listener is set, which is then nulled.
 */
package com.tormevex.video;

import android.os.Handler;
import android.os.Message;

class FullScreenAdHandler extends Handler {

	final FullScreenAd ad;

	FullScreenAdHandler(FullScreenAd fullScreenAd) {
		this.ad = fullScreenAd;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (ad.fullScreenAdListener != null) {
				ad.fullScreenAdListener.onFullScreenAdDismiss();
				ad.fullScreenAdListener = null;
			}
			break;
		case 256:
			if (ad.fullScreenAdListener != null) {
				ad.fullScreenAdListener.onFullScreenAdFailed("request >= "+ ad.requestTimeout);
				ad.fullScreenAdListener = null;
			}
			break;
		default:
			break;
		}
	}
}

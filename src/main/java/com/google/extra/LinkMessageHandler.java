/*
 * Receives the Bundles posted by GameHelper.openUrl and launches AppWebView with linkUrl, title
 * and flag as extras. It starts the activity for result with request code 1 from GameHelper's
 * stored context, which must be an Activity.
 */
package com.google.extra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class LinkMessageHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every message is assumed to carry a Bundle from openUrl, and any other message object
		// fails this cast.
		Bundle bundle = (Bundle) msg.obj;

		Intent intent = new Intent(GameHelper.getInstance().getContext(),
				AppWebView.class);
		intent.putExtra("linkUrl", bundle.getString("linkUrl"));
		intent.putExtra("title", bundle.getString("title"));
		intent.putExtra("flag", bundle.getString("flag"));

		((Activity) GameHelper.getInstance().getContext())
				.startActivityForResult(intent, 1);
	}
}

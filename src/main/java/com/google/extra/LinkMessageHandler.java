package com.google.extra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class LinkMessageHandler extends Handler {
	@Override
	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		Bundle bundle = (Bundle) paramMessage.obj;

		Intent localIntent = new Intent(GameHelper.getInstance().getContext(),
				AppWebView.class);
		localIntent.putExtra("linkUrl", bundle.getString("linkUrl"));
		localIntent.putExtra("title", bundle.getString("title"));
		localIntent.putExtra("flag", bundle.getString("flag"));

		((Activity) GameHelper.getInstance().getContext())
				.startActivityForResult(localIntent, 1);
	}
}

/*
 * Ignores the dialog and which button was pressed, and starts the wireless settings screen through
 * the activity of the manager held by the prompt.
 */
package com.selnoVio;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "设置" handler for the network prompt: opens the system's network settings.
 */
final class NetworkSettingClickListener implements DialogInterface.OnClickListener {
	
	private NetworkSettingPrompt prompt;
	
	NetworkSettingClickListener(NetworkSettingPrompt networkSettingPrompt) {
		this.prompt = networkSettingPrompt;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		// The activity must have been set by onActivityCreate, or this throws
		// NullPointerException.
		this.prompt.manager.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}

/*
 * Dialog button handler that only dismisses the dialog; the prompt argument is ignored.
 */
package com.selnoVio;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	
	DismissClickListener(
			NetworkSettingPrompt networkSettingPrompt) {
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}
}

/*
 * Closes the prompt and does nothing else; UpdateHandler wires it to the postpone button of
 * optional updates.
 */
package com.google.extra.update;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {

	DismissClickListener(UpdateHandler handler) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

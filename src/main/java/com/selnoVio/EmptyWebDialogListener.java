/*
 * Page-finished callback that does nothing; the task argument is not kept.
 */
package com.selnoVio;

import com.google.extra.WebDialog;

/**
 * 网页空监听类
 *
 */
final class EmptyWebDialogListener implements WebDialog.PageFinishedCallback {

		EmptyWebDialogListener(WebDialogTask webDialogTask) {
		}

		@Override
		public final void onPageLoaded() {
		}
}

/*
 * Reports each finished page load to CoreManagerNative as a success; the task argument is not
 * kept.
 */
package com.selnoVio;

import com.google.extra.WebDialog;

/**
 * 加载完毕时活动回调监听
 *
 */
final class WebDialogLoadFinishListener implements WebDialog.PageFinishedCallback  {

	WebDialogLoadFinishListener(WebDialogPreloadTask webDialogPreloadTask) {
	}

	@Override
	public final void onPageLoaded() {
		CoreManagerNative.nativeWebDialogLoadFinish(true);
	}
}

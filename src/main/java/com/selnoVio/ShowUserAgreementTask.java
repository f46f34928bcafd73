/*
 * Posted by CoreManager.showUserAgreement, so the agreement is opened from the main thread.
 */
package com.selnoVio;

import com.google.extra.GameHelper;

/**
 * Ignores its CoreManager argument and only calls GameHelper when run.
 */
final class ShowUserAgreementTask implements Runnable{

	ShowUserAgreementTask(CoreManager coreManager) {
	}
	
	@Override
	public final void run() {
		GameHelper.getInstance().showAgreement();
	}
}

/*
 * Runnable that shows a two-button network settings dialog over the core manager's activity; the
 * positive button goes to NetworkSettingClickListener and the negative one only dismisses.
 */
package com.selnoVio;

import android.app.AlertDialog;

/**
 * 网络设置提示线程
 *
 */
final class NetworkSettingPrompt implements Runnable {

		final CoreManager manager;
		
		NetworkSettingPrompt(CoreManager coreManager) {
			this.manager = coreManager;
		}
		
		@Override
		public final void run() {
			new AlertDialog.Builder(this.manager.activity).setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置?")
					.setPositiveButton("设置", new NetworkSettingClickListener(this))
					.setNegativeButton("取消", new DismissClickListener(this)).show();
		}
}

/*
 * Queued by CoreManager.showActivity and run on the main thread; the url was already checked to be
 * non-empty there.
 */
package com.selnoVio;

import com.google.extra.GameHelper;

/**
 * 无网络时提示设置，否则交给GameHelper处理
 *
 */
final class OpenActivityTask implements Runnable{
	
	private CoreManager manager;
	
	private String url;
	
	OpenActivityTask(CoreManager coreManager,String url) {
		this.manager = coreManager;
		this.url = url;
	}
	
	@Override
	public final void run() {
		int net_state = com.google.extra.platform.Utils.get_net_state();
    	if (net_state == 0){
    		// The prompt is posted as a new task, so it appears after this run returns, and the
    		// url is dropped rather than retried.
    		this.manager.showNetworkSettingPrompt();
    		return;
    	}
		// Same network gate as OpenRankingTask, but calls openActivity where that calls openRanking.
		GameHelper.getInstance().openActivity(this.url);
	}
}

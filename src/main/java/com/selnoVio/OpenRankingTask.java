/*
 * Queued by CoreManager.showRank and run on the main thread, after the url was checked to be
 * non-empty.
 */
package com.selnoVio;

import com.google.extra.GameHelper;

/**
 * 无网络时提示设置，否则交给GameHelper处理
 *
 */
final class OpenRankingTask implements Runnable{

	private CoreManager manager;
	
	private String url;
	
	OpenRankingTask(CoreManager coreManager,String url) {
		this.manager = coreManager;
		this.url = url;
	}
	
	@Override
	public final void run() {
		int net_state = com.google.extra.platform.Utils.get_net_state();
    	// A net state of 0 counts as no connection and shows the settings prompt instead of
    	// calling GameHelper.
    	if (net_state == 0){
    		this.manager.showNetworkSettingPrompt();
    		return;
    	}
		// Reached only when net_state is nonzero; the url is passed on unchanged.
		GameHelper.getInstance().openRanking(this.url);
	}
}

/*
 * Builds an UpdateInfo from the version, downurl, flag, tips and progressType entries of the map,
 * with any missing key becoming an empty string. It passes the result, with the core manager's
 * activity, to Updater.checkUpdate.
 */
package com.selnoVio;

import com.google.extra.update.UpdateInfo;
import com.google.extra.update.Updater;

import java.util.HashMap;

/**
 * 游戏更新线程
 *
 */
final class UpdateTask implements Runnable{

	private CoreManager manager;
	
	private HashMap<String, String> info;
	UpdateTask(CoreManager coreManager, HashMap<String, String> info) {
		this.manager = coreManager;
		this.info = info;
	}
	
	@Override
	public final void run() {		
		String version = this.info.get("version");
		String downurl = this.info.get("downurl");
		String flag = this.info.get("flag");
		String tips = this.info.get("tips");
		String progressType = this.info.get("progressType");
		if(version == null){
			version ="";
		}
		if(downurl == null){
			downurl = "";
		}
		if(flag == null){
			flag = "";
		}
		if(tips == null){
			tips = "";
		}
		if(progressType == null){
			progressType = "";
		}
		// Constructor order is version, url, tips, flag, progressType, which differs from the
		// order the keys are read.
		UpdateInfo updateinfo = new UpdateInfo(version,downurl,tips,flag,progressType);
		Updater.checkUpdate(this.manager.getActivity(), updateinfo);
	}
}

package com.evtevel;

import com.selnoVio.CoreManager;
import com.selnoVio.MmChnlManager;

/**
 * 游戏活动
 */
public class Activity
{
	/**
	 * 判断是否还有活动 
	 * 
	 * @return
	 * 是 返回true : 否 返回 false
	 */
    public static boolean isActivityEnabled() {
    	return CoreManager.getInstance().showActivity(MmChnlManager.nativeGetValue("activity"));
    }
}

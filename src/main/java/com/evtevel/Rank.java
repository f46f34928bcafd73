package com.evtevel;

import com.selnoVio.CoreManager;
import com.selnoVio.MmChnlManager;

/**
 * 排行榜
 */
public class Rank
{
	/**
	 * 是否还有排行榜 
	 * @return
	 * 是 返回 true : 否 返回 false
	 */
    public static boolean hasBonus() {
    	return CoreManager.getInstance().showRank(MmChnlManager.nativeGetValue("bonus"));
    }
}

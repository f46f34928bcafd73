package com.evtevel;

import com.selnoVio.CoreManager;
import com.selnoVio.MmChnlManager;

/**
 * 内部公告
 */
public class Notice
{
	/**
	 * 判断内部公告是否开启了
	 * @return
	 * 是 返回 true : 否 返回 false
	 */
    public static boolean showNotice() {
    	return CoreManager.getInstance().showNotice(MmChnlManager.nativeGetValue("headline"), "");
    }
}

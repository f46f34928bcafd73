/*
 * Game entry hooks: init preloads the notice using the native "headline" value, and exit forwards
 * to the native loader's exit handler.
 */
package com.evtevel;

import com.selnoVio.CoreManager;
import com.selnoVio.EvtevelLoaderNative;
import com.selnoVio.MmChnlManager;

/**
 * 游戏入口
 */
public class CoreNative
{
	/**
	 * 初始化(原生)
	 */
    public static void init()
    {
        CoreManager.getInstance().preloadNotice(MmChnlManager.nativeGetValue("headline"));
    }
    
    /**
     * 游戏退出
     */
    public static void exit()
    {
        EvtevelLoaderNative.onExit();
    }
}

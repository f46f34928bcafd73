package com.evtevel;

import com.selnoVio.EvtevelLoaderNative;

/**
 * 游戏入口
 */
public class CoreNative
{
	/**
	 * 初始化(原生)
	 */
    public static native void init();
    
    /**
     * 游戏退出
     */
    public static void exit()
    {
        EvtevelLoaderNative.onExit();
    }
}

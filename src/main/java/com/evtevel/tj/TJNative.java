/*
 * Forwards the game's statistics calls to the DataTJManager singleton, fetched anew on every call,
 * passing the arguments through unchanged with no checks or state of its own.
 */
package com.evtevel.tj;

import com.libTJ.DataTJManager;

/**
 * 统计接口: passes the game's calls on to the statistics library.
 */
public class TJNative {

    // 初始化统计
    public static void init() {
        DataTJManager.getInstance().init();
    }

    // 自定义事件
    public static void customEvent(String name) {
        DataTJManager.getInstance().onEvent(name);
    }

    // 带参数的自定义事件
    public static void customEvent(String name, String param) {
        DataTJManager.getInstance().onEvent(name, param);
    }
}

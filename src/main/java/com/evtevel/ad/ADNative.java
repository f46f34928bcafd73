package com.evtevel.ad;

import com.norneVio.ADManager;
import com.norneVio.ADManagerNative;

/**
 * Most methods here are JNI natives; their library must be loaded first, or the call throws
 * UnsatisfiedLinkError.
 */
public class ADNative {

    // 初始化AD系统
    public static native void init();

    public static void setAdParamCallback(ADManager.AdParamCallback paramCallback) {
        // The callback is registered with ADManagerNative, not with the native code.
        ADManagerNative.setADResultCallback(paramCallback);
    }

    // 打开广告界面（广告位，参数）
    public static native void openAd(String adPosition, int index);

    // 判断广告位是否准备好
    public static native boolean isAdReady(String adPosition);

    // 获取广告位参数
    public static native String getAdPositionParam(String adPosition, String paramName);

    //主动关闭广告接口
    public static native void closeAd(String adPosition);

    // 打开广告界面 参数默认为0
    public static void openAdDefault(String adPosition) {
        openAd(adPosition,0);
    }

}

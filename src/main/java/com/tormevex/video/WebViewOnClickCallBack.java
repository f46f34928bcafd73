/*
 * Interface through which a clicked ad's list of links reaches its listener.
 */
package com.tormevex.video;

import java.util.ArrayList;

/**
 * 广告点击回调，参数为adClick传入的链接
 */
public interface WebViewOnClickCallBack {

	void onWebViewClick(ArrayList<String> urls);

}

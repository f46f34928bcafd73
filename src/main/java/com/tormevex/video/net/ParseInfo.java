/*
 * HttpUtil calls this on its worker thread to turn the response into outObject.
 */
package com.tormevex.video.net;

/**
 * 在后台线程解析网络返回的数据
 */
public interface ParseInfo {

	Object parseInBackground(Object object);

}

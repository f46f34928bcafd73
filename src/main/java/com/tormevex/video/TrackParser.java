/*
 * Logs the response and returns its string form unchanged, so tracking replies are passed through
 * without JSON parsing.
 */
package com.tormevex.video;

import com.tormevex.video.utils.SDKLog;

/**
 * 跟踪请求解析器
 *
 */
public class TrackParser extends JsonParser<String> {

	@Override
	public Object parseInBackground(Object response) {
		SDKLog.e("TrackParser", response.toString());
		return response.toString();
	}

}

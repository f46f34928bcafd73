package com.tormevex.video;

/**
 * 视频广告回调
 */
public interface VideoAdListener {

	/** 视频已缓存，可以播放 */
	void onVideoAdReady();

	/** 获取视频广告失败 */
	void onVideoAdFailed(String message);

	/** 视频播放失败 */
	void onVideoAdPlayFailed(String message);

	/** 播放进度（毫秒） */
	void onVideoAdPlayProgress(int position, int duration);

	/** 视频播放完成 */
	void onVideoAdPlayComplete();

	/** 视频广告页面关闭 */
	void onVideoAdClose();

}

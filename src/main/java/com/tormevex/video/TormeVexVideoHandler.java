/*
 * Turns loader messages into state changes and listener calls. A ready video sets Ready_State and
 * clears the retry count. A cache error, or a package that is already installed, clears the state
 * and fetches again up to three times before reporting failure.
 */
package com.tormevex.video;

import android.os.Handler;
import android.os.Message;

/**
 * 处理TormeVexVideo的Handler
 *
 */
class TormeVexVideoHandler extends Handler {
	
	static final int VIDEO_READY = 257;
	static final int VIDEO_CACHE_ERROR = 258;
	static final int VIDEO_INSTALLED = 259;
	
	final TormeVexVideo owner;
	
	TormeVexVideoHandler(TormeVexVideo owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch(msg.what){
			case VIDEO_READY:{
				TormeVexVideo.adViewState = TormeVexVideo.Ready_State;
				owner.retryTimes = 0;
				if(owner.videoAdListener != null)
					owner.videoAdListener.onVideoAdReady();
				break;
			}
			// 素材下载失败
			case VIDEO_CACHE_ERROR: {
				// The state must be reset before fetchedVideoAd, which returns at once while
				// Request_State is set.
				TormeVexVideo.adViewState = TormeVexVideo.Default_State;
				owner.retryTimes++;
				// retryTimes starts at 0, so failures 1, 2 and 3 each fetch again and the fourth
				// reports. Only VIDEO_READY resets the count.
				if (owner.retryTimes <= 3)
					owner.fetchedVideoAd();
				else {
					if(owner.videoAdListener != null)
						owner.videoAdListener.onVideoAdFailed("Video cache error");
				}
				break;
			}
			case VIDEO_INSTALLED:{
				TormeVexVideo.adViewState = TormeVexVideo.Default_State;
				owner.retryTimes++;
				if (owner.retryTimes <= 3)
					owner.fetchedVideoAd();
				else {
					if(owner.videoAdListener != null)
						owner.videoAdListener.onVideoAdFailed("Video Ad not found");
				}
				break;
			}
		}
	}
	
}

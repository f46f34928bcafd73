/*
 * Runnable that the one-thread pool runs to prepare the ad's video. It skips ads whose package is
 * already installed. Otherwise it downloads the file, named by the MD5 of the URL, into
 * DownloadService.DL_PATH, compares the file's digest with ad.video_md5 and posts the outcome to
 * owner.mHandler.
 */
package com.tormevex.video;

import com.tormevex.video.utils.AppUtils;
import com.tormevex.video.utils.DownLoadUtil;
import com.tormevex.video.utils.MD5;
import com.tormevex.video.utils.SDKLog;

import java.io.File;

class TormeVexVideoLoader implements Runnable {
	
	final TormeVexVideo owner;
	
	TormeVexVideoLoader(TormeVexVideo owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			Ad ad = owner.adEntity;
			//应用已安装则重新请求广告
			if (AppUtils.isPackageInstalled(owner.context, ad.pkg)) {
				SDKLog.e(owner.TAG, ad.pkg + " installed");
				// An installed package sends VIDEO_INSTALLED, and the handler then fetches another
				// ad.
				owner.mHandler.sendEmptyMessage(TormeVexVideoHandler.VIDEO_INSTALLED);
				return;
			}
			// Naming the file by the MD5 of its URL maps the same URL to the same file on every
			// run.
			String md5 = MD5.getMD5(owner.adEntity.video_url);
			DownLoadUtil.downloadAd(md5, owner.adEntity.video_url);
			File video_file = new File(DownloadService.DL_PATH+ md5);
			String videoMD5 = AppUtils.getFileMD5(video_file);
			// 判断md5验证是否正确
			boolean md5State = ad.video_md5.equalsIgnoreCase(videoMD5);
			if (video_file.exists() && md5State) {
				SDKLog.e(owner.TAG, ad.video_url + " Md5 = " + videoMD5);
				owner.mHandler.sendEmptyMessage(TormeVexVideoHandler.VIDEO_READY);

			} else {
				SDKLog.e(owner.TAG, "MD5 error " + ad.video_md5 + " --> "+ videoMD5);
				// A file whose digest does not match is deleted, so a retry downloads it again.
				video_file.delete();
				owner.mHandler.sendEmptyMessage(TormeVexVideoHandler.VIDEO_CACHE_ERROR);
			}
		} catch (Exception e) {
			// Any exception, including a missing ad field, is reported as a cache error and counts
			// toward the retry limit.
			owner.mHandler.sendEmptyMessage(TormeVexVideoHandler.VIDEO_CACHE_ERROR);
		}
	}

}

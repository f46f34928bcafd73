/*
 * Each download arrives as its own start intent and gets its own thread, which fetches the file
 * into DL_PATH. The thread then posts back to the main thread to launch the package installer and
 * stop that start. stopSelf(startId) stops the service only when no later start has arrived, so a
 * newer download keeps the service running.
 */
package com.tormevex.video;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.tormevex.video.utils.DownLoadUtil;
import com.tormevex.video.utils.MD5;
import com.tormevex.video.utils.SDKLog;

import java.io.File;

/**
 * 下载广告应用，下载完成后交给系统安装器
 */
public class DownloadService extends Service {

	/** 视频和安装包的缓存目录 */
	public static final String DL_PATH = Environment.getExternalStorageDirectory().getPath() + "/tormevex/download/";

	/** action "b"：bundle带下载地址lpg和包名package */
	public static void actionDownloadService(Context context, String action, Bundle bundle) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.setAction(action);
		intent.putExtras(bundle);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent != null && "b".equals(intent.getAction())) {
			final String url = intent.getStringExtra(ParserTags.lpg);
			String pkg = intent.getStringExtra(ParserTags.pkg);
			// Empty or null pkg: the file is named with the MD5 of url plus .apk. Otherwise it is
			// named pkg plus .apk, for example com.x.y.apk, so two downloads of one package share
			// a file.
			final String fileName = (TextUtils.isEmpty(pkg) ? MD5.getMD5(url) : pkg) + ".apk";
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The blocking download runs on this worker thread; only its boolean result
					// crosses to the main thread.
					final boolean ok = download(fileName, url);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (ok) {
								Intent install = new Intent(Intent.ACTION_VIEW);
								install.setDataAndType(Uri.fromFile(new File(DL_PATH + fileName)),
										"application/vnd.android.package-archive");
								install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// Launched only after a successful download; a failure is logged
								// in download and just stops this start.
								startActivity(install);
							}
							stopSelf(startId);
						}
					});
				}
			}).start();
		}
		// Not sticky: if the process is killed, pending downloads are not restarted.
		return START_NOT_STICKY;
	}

	private static boolean download(String fileName, String url) {
		try {
			DownLoadUtil.downloadAd(fileName, url);
			return true;
		} catch (Exception e) {
			SDKLog.e("DownloadService", "download failed " + url + " " + e);
			return false;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}

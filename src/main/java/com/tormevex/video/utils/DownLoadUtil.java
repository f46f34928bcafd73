/*
 * Streams a URL's body into a file under DownloadService.DL_PATH, creating parent folders first.
 * Any network or file error goes up to the caller.
 */
package com.tormevex.video.utils;

import com.tormevex.video.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadUtil {

	/** 下载到 DownloadService.DL_PATH + fileName */
	public static void downloadAd(String fileName, String url) throws Exception {
		File file = new File(DownloadService.DL_PATH + fileName);
		// If mkdirs cannot create the folder, the failure shows up when the FileOutputStream is
		// opened.
		file.getParentFile().mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		out.close();
		in.close();
		conn.disconnect();
	}

}

/*
 * Downloads the update file on a background thread and reports to a Handler with STATUS_ messages.
 * run picks a file under a GCUpdate folder in the app's external files directory and reads the
 * total length from one connection. It then resumes from the bytes already on disk through a
 * second, ranged connection. STATUS_COMPLETED, carrying the File, is sent only when the byte count
 * reaches the total; failures send STATUS_ERROR.
 */
package com.google.extra.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.extra.GameHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateRunnable implements Runnable {
	
	// 下载 URL
	private String url;
	// 下载取消
	private boolean cancelled;
	// 下载完成
	private boolean downloadComplete;
	// 已经下载字节数
	private int downloadedBytes = 0;
	// 消息处理器
	private Handler handler;
	
	/**
	 * 构造方法
	 * @param handler
	 */
	public UpdateRunnable(String URL, Handler handler){
		this.url = URL;
		cancelled = false;
		downloadComplete = false;
		this.handler = handler;
	}
	
	/**
	 * Get content length via HttpURLConnection
	 * 
	 * 
	 * @param connection
	 * @return length, 0 on an unexpected response code, or -1 on error
	 */
	private static int fetchContentLength(HttpURLConnection connection) {
		// A 200 reply gives getContentLength, which is itself -1 when the server sends no length;
		// any other reply gives 0. run treats every value of 0 or below as a network failure.
		try {
			connection.setConnectTimeout(5000);
			connection.connect();

			// response code is unexpected.
			// Treat it as an error.
			int length = 0;
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				length = connection.getContentLength();
			}
			connection.disconnect();
			return length;
		} catch (Exception ex) {
			return -1;
		}
	}
	
	/**
	 * Return the last path component of a file name given by the server
	 * @param name
	 * @return the name without directories, or "" if nothing usable is left
	 */
	private static String baseName(String name) {
		// Cuts after the last slash of either kind. Example: "dl\\v2/app.apk" gives "app.apk",
		// while "dir/" or ".." gives "", which makes run fall back to the URL.
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		String base = name.substring(slash + 1);
		if (base.equals(".") || base.equals(".."))
			return "";
		return base;
	}
	
	/**
	 * 反馈异常信息
	 * @param msg
	 */
	private void sendErrorMessage(String msg){
		Message m = handler.obtainMessage();
		m.what = UpdateHandler.STATUS_ERROR;
		m.obj = msg;
		handler.sendMessage(m);
	}

	@Override
	public void run() {
		// 消息发送器为空直接退出
		if(handler == null)
			return;
		
		HttpURLConnection connection = null;
		BufferedInputStream inputStream = null;
		RandomAccessFile outputStream = null;
		final int BUFFER_SIZE = 0x1000;
		int totalLength;	// 总长度
		String fileName = "";	//文件名
		File updateFile = null;		//文件路径
		try{
			// 打开连接
			connection = (HttpURLConnection) new URL(url).openConnection();
			Context context = GameHelper.getInstance().getContext();
			// A null directory means no external storage; no file is then chosen, and run reports
			// a missing card after the length check.
			File sdCardDir = context.getExternalFilesDir(null);
			if(sdCardDir != null){
				// 处理文件
				File tempFile = new File(sdCardDir, "GCUpdate");
				if(!tempFile.exists())
					tempFile.mkdir();
				sdCardDir = tempFile;
			}
			else
				sdCardDir = null; 
			
			// 获取保存文件
			if(sdCardDir != null){
				// 获取文件名
				String matStr = "filename=\"(.*)\"";
				String value = connection.getHeaderField("Content-Disposition");
				if(value != null) {
					// Example: the header attachment; filename="game.apk" yields game.apk.
					Pattern pattern = Pattern.compile(".*" + matStr);
					Matcher matcher = pattern.matcher(value);
					if(matcher.find())
						fileName = baseName(matcher.group(1));
				}
				// 没有找到文件名
				if(fileName.equals("")){
					//get redirect url
					String strURL = connection.getURL().toString();
					int end = strURL.indexOf("?");
					if(end == -1) {
						int last = strURL.lastIndexOf("/") + 1;
						fileName = strURL.substring(last);
						if(!fileName.contains(".apk")){
							fileName = fileName + ".apk";
						}
					}
					else{
						// 如果地址中含有参数，取文件名
						String firstURL = strURL.substring(0, end);
						int last = firstURL.lastIndexOf("/");
						if(last != -1){
							int first = firstURL.substring(0, last).length() + 1;
							fileName = strURL.substring(first, end);
							if(!fileName.contains(".apk")){
								fileName = fileName + ".apk";
							}
						}
						else 
							fileName = null;
					}
					
				}
				if(fileName != null)
					updateFile = new File(sdCardDir, fileName);
			}

			// fetch content length.
			totalLength = fetchContentLength(connection);
			if(handler != null) {
				// 发送长度
				Message m1 = handler.obtainMessage(UpdateHandler.STATUS_INIT);
				m1.arg1 = totalLength;
				handler.sendMessage(m1);
			}
			
			if(totalLength <= 0){
				sendErrorMessage("网络故障");
				return;
			}

			if(updateFile == null){
				sendErrorMessage("没有找到存储卡");
				return;
			}
					
			// Check update file, and point to begin download position.
			if(updateFile.exists()) {
				downloadedBytes = (int)updateFile.length();
			} else {
				downloadedBytes = 0;
			}
			if(totalLength <= downloadedBytes) {
				downloadedBytes = 0;
				updateFile.delete();
			}
				
			// Create a new connection for the actual download.
			URLConnection rangeConnection = new URL(url).openConnection();
			// make a range request to continue partial update file.
			StringBuilder range = new StringBuilder("bytes=");
			range.append(downloadedBytes);
			range.append("-");
			String rangeStr = range.toString();
			rangeConnection.setRequestProperty("Range", rangeStr);
			
			// Connect
			inputStream = new BufferedInputStream(rangeConnection.getInputStream());
			// Mode rwd writes file content through to storage on each write, so a later run can
			// resume from the length on disk.
			outputStream = new RandomAccessFile(updateFile, "rwd");
			outputStream.seek(downloadedBytes);
			byte[] buffer = new byte[BUFFER_SIZE];
			boolean reading = true;
			int downloadedSize = downloadedBytes;
			double percent = 0.0, lastPercent = 0.0;
			// 读取字节流
			while (reading) {
				// Shrinks the buffer near the end so a read never goes past the total. Example: a
				// total of 10000 with 8192 done leaves 1808, so the buffer becomes 1808 bytes.
				int actualBufferSize = totalLength - downloadedSize;
				if(actualBufferSize < BUFFER_SIZE && actualBufferSize > 0) {
					buffer = new byte[actualBufferSize];
				}
				// A read of 0 or -1 before the total is reached means the stream ended early; the
				// loop stops with an error and sends no completion message.
				int readLen = inputStream.read(buffer);
				if(readLen > 0) {
					outputStream.write(buffer, 0, readLen);
					downloadedSize += readLen;
					percent = (downloadedSize * 100.0f)/totalLength;
				} else {
					// Cannot read bytes from stream: it ended before the whole length.
					reading = false;
					sendErrorMessage("网络故障");
				}

				if(handler != null) {
					Message statusMsg = handler.obtainMessage();
					statusMsg.what = UpdateHandler.STATUS_UPDATE;
					statusMsg.obj = downloadedSize;
					handler.sendMessage(statusMsg);
				}
				if(downloadedSize > 0 && downloadedSize == totalLength) {
					downloadComplete = true;
					break;
				}
				if(lastPercent + 1.0 < percent) {
					lastPercent = percent;
				}
			}// 读取结束
		}catch(MalformedURLException e1){
			sendErrorMessage("链接不存在");
		} catch (IOException e) {
			sendErrorMessage("下载失败，无法存储文件");
		}
		finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					sendErrorMessage("读写异常");
				}
			}
			if(outputStream != null){
				try {
					outputStream.close();
				} catch (IOException e) {
					sendErrorMessage("无法存储文件或网络异常");
				}
			}
		}
		// Sent after both streams are closed, so the file is complete on disk when the handler
		// installs it.
		if(downloadComplete){
			Message msg = handler.obtainMessage();
			msg.what = UpdateHandler.STATUS_COMPLETED;
			msg.obj = updateFile;
			msg.arg1 = 0;
			handler.sendMessage(msg);
		}
	}

	
}

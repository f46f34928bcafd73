/*
 * Runs HTTP requests on two daemon worker threads that take TaskEntity objects from one shared
 * deque. addTaskToQueueHead fills a task and pushes it to the front, so the newest request runs
 * next. A worker opens the connection, writes the entity as a POST when one is present, reads the
 * body as UTF-8 and runs the parser on its own thread. It then posts onResult or onError to the
 * main looper and passes the task itself to the listener.
 */
package com.tormevex.video.net;

import android.os.Handler;
import android.os.Looper;

import com.tormevex.video.Utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.http.HttpEntity;

/**
 * 请求队列：后台线程执行请求和解析，结果在主线程回调
 */
public class HttpUtil {

	private static final LinkedBlockingDeque<TaskEntity> queue = new LinkedBlockingDeque<TaskEntity>();

	static {
		for (int i = 0; i < 2; i++) {
			Thread worker = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							// takeFirst blocks while the deque is empty, and an interrupt is the
							// only thing that ends a worker's loop.
							execute(queue.takeFirst());
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}, "tormevex-http-" + i);
			// As daemons, the workers never keep the process alive on their own.
			worker.setDaemon(true);
			worker.start();
		}
	}

	/** POST entity（entity为null时GET），放在队列最前面 */
	public static void addTaskToQueueHead(String url, HttpEntity entity, TaskEntity task, int taskId,
			ParseInfo parser, TaskEntity.OnResultListener listener) {
		// A null task gets a fresh TaskEntity; a task passed in is reused and has its fields
		// overwritten.
		if (task == null)
			task = new TaskEntity();
		task.url = url;
		task.entity = entity;
		task.taskId = taskId;
		task.parser = parser;
		task.listener = listener;
		queue.addFirst(task);
	}

	/** GET请求 */
	public static void addTaskToQueueHead(String url, TaskEntity task, int taskId, ParseInfo parser,
			TaskEntity.OnResultListener listener) {
		addTaskToQueueHead(url, null, task, taskId, parser, listener);
	}

	private static void execute(final TaskEntity task) {
		boolean ok;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (task.entity != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				if (task.entity.getContentType() != null)
					conn.setRequestProperty("Content-Type", task.entity.getContentType().getValue());
				OutputStream os = conn.getOutputStream();
				task.entity.writeTo(os);
				os.close();
			}
			InputStream is = conn.getInputStream();
			String response = new String(Utils.readStream(is), "UTF-8");
			conn.disconnect();
			// With no parser, the raw response string becomes outObject.
			task.outObject = task.parser == null ? response : task.parser.parseInBackground(response);
			ok = true;
		} catch (Exception e) {
			// Every failure lands here with the exception text in errorMsg: connect, write, read
			// or a parser exception.
			task.errorMsg.errorMessage = e.toString();
			ok = false;
		}
		if (task.listener == null)
			return;
		final boolean result = ok;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (result)
					task.listener.onResult(task);
				else
					task.listener.onError(task);
			}
		});
	}

}

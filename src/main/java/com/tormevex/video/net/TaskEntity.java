/*
 * Carries one request through HttpUtil. The url, entity, parser and listener go in, and outObject
 * or errorMsg comes back with the task.
 */
package com.tormevex.video.net;

import org.apache.http.HttpEntity;

/**
 * 一次网络请求：请求内容、解析结果和错误信息
 */
public class TaskEntity {

	public interface OnResultListener {

		void onResult(Object out);

		void onError(Object out);
	}

	public static class ErrorMsg {
		public String errorMessage;
	}

	public int taskId;
	public Object outObject;
	public ErrorMsg errorMsg = new ErrorMsg();

	String url;
	HttpEntity entity;
	ParseInfo parser;
	OnResultListener listener;

}

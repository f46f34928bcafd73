/*
 * Holds one update's settings as package-private strings, so only classes in this package read
 * them; the type and mode codes are compared as text.
 */
package com.google.extra.update;

public class UpdateInfo {
	// 下载地址
	String downloadUrl;
	// 更新说明
	String description;
	// 更新类型：1 强制（退出），2 可选（以后再说）
	String updateType;
	// 下载方式：1 通知栏，其他 进度对话框
	String downloadMode;

	public UpdateInfo(String version, String downloadUrl, String description,
			String updateType, String downloadMode) {
		this.downloadUrl = downloadUrl;
		this.description = description;
		this.updateType = updateType;
		this.downloadMode = downloadMode;
	}
}

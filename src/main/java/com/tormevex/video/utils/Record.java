/*
 * Plain holder filled through setters and read field by field by DatabaseUtils.insertRecord, whose
 * columns match these fields one to one. The fields are package-private, so only code in this
 * package reads them.
 */
package com.tormevex.video.utils;

/**
 * 广告下载记录（下载成功、安装成功、激活的上报链接）
 */
public class Record {

	String url;
	String pkgName;
	String downsucc;
	String installsucc;
	String appactive;
	int notify;
	String appname;
	String owner;
	/**
	 * Stored as given in the INTEGER column dayofyear; nothing here bounds it.
	 */
	int dayofyear;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setDownsucc(String downsucc) {
		this.downsucc = downsucc;
	}

	public void setInstallsucc(String installsucc) {
		this.installsucc = installsucc;
	}

	public void setAppactive(String appactive) {
		this.appactive = appactive;
	}

	public void setNotify(int notify) {
		this.notify = notify;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setDayofyear(int dayofyear) {
		this.dayofyear = dayofyear;
	}

}

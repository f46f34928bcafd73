/*
 * Public mutable fields with no behaviour. The tracking-url lists start empty rather than null, so
 * AdWebClient can loop over click without a null check. VideoAdActivity builds one from intent
 * extras and sets only lpg, pkg, notify, app_name and the three app-event lists.
 */
package com.tormevex.video;

import java.util.ArrayList;

/**
 * AdParser解析出的一条广告
 */
public class Ad {

	/** 0为成功；未解析到code时不算成功 */
	public int code = -1;
	public String msg;
	public String lpg;
	public String deep_link;
	public String html;
	public int adtype;
	public ArrayList<String> imp = new ArrayList<String>();
	public ArrayList<String> click = new ArrayList<String>();

	public String video_url;
	public String video_md5;
	public int duration;
	public String video_html;
	public String video_hurl;
	public ArrayList<String> video_start = new ArrayList<String>();
	public ArrayList<String> video_imp = new ArrayList<String>();
	public ArrayList<String> video_click = new ArrayList<String>();
	public int hide_logo;
	public int is_touch;
	public int notify;

	public String pkg;
	public String app_name;
	public ArrayList<String> down_succ = new ArrayList<String>();
	public ArrayList<String> install_succ = new ArrayList<String>();
	public ArrayList<String> active = new ArrayList<String>();

}

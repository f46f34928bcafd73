package com.norneVio;

import java.util.HashMap;

public class ADSourceParam {
	
	private HashMap<String, String> param = null;
	
	public ADSourceParam(HashMap<String, String> param) {
		this.param = param;
	}
	
	public String get(String key) {
		String v = null;
		if(param != null) {
			v = param.get(key);
		}
		if(v == null) {
			v = "";
		}
		return v;
	}
	
	public String getAgentName() {
		return get("agent");
	}
	
	public String getAppId() {
		return get("appid");
	}
	
	public String getAppKey() {
		return get("appkey");
	}
}

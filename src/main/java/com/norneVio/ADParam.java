package com.norneVio;

import java.util.HashMap;

public class ADParam {
	
	public static int ADItemStaus_Loading = 1;
	public static int ADItemStaus_LoadUnknow = 2;
	public static int ADItemStaus_LoadSuccess = 3;
	public static int ADItemStaus_LoadFail = 4;
	public static int ADItemStaus_PreOpening = 5;
	public static int ADItemStaus_Opening = 6;
	public static int ADItemStaus_Opened = 7;
	public static int ADItemStaus_Closing = 8;
	public static int ADItemStaus_Closed = 9;
	
	public static int ADOpenResult_Success = 0;
	public static int ADOpenResult_Fail = 1;
	
	private HashMap<String, String> param = null;
	private boolean isOpened = false;
	
	public ADParam(HashMap<String, String> param) {
		this.param = param;
	}
	
	public String getValue(String key) {
		String v = null;
		if(param != null) {
			v = param.get(key);
		}
		if(v == null) {
			v = "";
		}
		return v;
	}
	
	public void setValue(String key, String value) {
		synchronized (this) {
			if(param != null) {
				param.put(key, value);
			}	
		}
	}
	
	public int getId() {
		return Integer.parseInt(getValue("id"));
	}
	
	public int getStatus() {
		return Integer.parseInt(getValue("status"));
	}
	
	private void setStatus(int status) {
		setValue("status", String.valueOf(status));
		ADManager.getInstance().onAdStatusChanged(this, status);
	}
	
	public void setStatusLoading() {
		int status = getStatus();
		if((status == ADParam.ADItemStaus_LoadSuccess
				|| status == ADParam.ADItemStaus_LoadFail
				|| status == ADParam.ADItemStaus_LoadUnknow)) {
			setStatus(ADItemStaus_Loading);
		}
	}
	
	public void setStatusLoadSuccess() {
		int status = getStatus();
		if(status == ADParam.ADItemStaus_Loading || status == ADParam.ADItemStaus_LoadFail) {
			setStatus(ADItemStaus_LoadSuccess);
		}
	}
	
	public void setStatusLoadFail() {
		int status = getStatus();
		if(status == ADParam.ADItemStaus_Loading || status == ADParam.ADItemStaus_LoadSuccess) {
			setStatus(ADItemStaus_LoadFail);
		}
	}
	
	public void setStatusOpened() {
		int status = getStatus();
		if(status == ADParam.ADItemStaus_LoadSuccess || status == ADParam.ADItemStaus_Opening) {
			setStatus(ADItemStaus_Opened);
		}
	}
	
	public void setStatusClosed() {
		int status = getStatus();
		if(status == ADParam.ADItemStaus_Closed) {
			return;
		}
		setStatus(ADItemStaus_Closed);
	}
	
	public void onClicked() {
		ADManager.getInstance().onAdClicked(this);
	}
	
	public String getAgentName() {
		return getValue("agent");
	}
	
	public String getType() {
		return getValue("type");
	}
	
	public String getCode() {
		return getValue("code");
	}
	
	public int getOpenParam() {
		return Integer.parseInt(getValue("openParam"));
	}
	
	private void openResult(int result) {
		ADManager.getInstance().onAdOpenResult(this, result);		
	}
	
	public void openSuccess() {
		if(!isOpened) {
			isOpened = true;
			setStatusOpened();
			openResult(ADOpenResult_Success);
		}
	}
	
	public void openFail() {
		if(!isOpened) {
			openResult(ADOpenResult_Fail);
		}
	}
	
	public void addGameCoin(int nLevel, int lNum, String szDesc) {
		ADManager.getInstance().onAdRequestAddGameCoin(this, nLevel, lNum, szDesc);
	}
	
	public void setManualCheckStatus() {
		ADManagerNative.nativeSetSourceItemManualCheckStatus(this.getId());
	}
}

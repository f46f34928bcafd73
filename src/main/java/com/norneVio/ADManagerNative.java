package com.norneVio;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evtevel.ad.ADNative;
import com.wb.plugin.PluginManager;

import java.util.HashMap;

public class ADManagerNative {
	
	public static native int getClickLimitNum();
	// Clicks, open results, coins and manual checks are the game core's counts; no Java code reads them
	public static void nativeOnAdClicked(int id) {
	}
	public static void nativeSetSourceItemStatus(int id, int status) {
		ADNative.setItemStatus(id, status);
	}
	public static void nativeSetSourceItemManualCheckStatus(int id) {
	}
	public static void nativeOpenResult(int id, int result) {
	}
	public static void nativeAddGameCoin(int id, int type, int num, String desc) {
	}
	public static String nativeGetProperty(String key) {
		return ADNative.getProperty(key);
	}
	static void nativeGameAwaken() {
		ADNative.openAdDefault("awaken");
	}
	static boolean nativeIsAwakenADSuitable() {
		return ADNative.isAdReady("awaken");
	}
	
	static HashMap<Integer, ADParam> m_AdParamMap = new HashMap<Integer, ADParam>();
	
	static ADManager.AdParamCallback sResultCallback;
	
	private static ADParam getAdParam(HashMap<String, String> param) {
		int id = Integer.parseInt(param.get("id"));
		return m_AdParamMap.get(id);
	}
	
	public static void init() {
		ADManager.getInstance().setAdParamCallback(new ADManager.AdParamCallback() {

			@Override
			public void onStatusChanged(ADParam param, int status) {	
				if(status == ADParam.ADItemStaus_Closed) {
					m_AdParamMap.remove(param.getId());
				}
				nativeSetSourceItemStatus(param.getId(), status);
				if(sResultCallback != null) {
					sResultCallback.onStatusChanged(param, status);
				}
			}
			
			@Override
			public void onOpenResult(ADParam param, int result) {
				nativeOpenResult(param.getId(), result);
				if(sResultCallback != null) {
					sResultCallback.onOpenResult(param, result);
				}
			}
			
			@Override
			public void onRequestAddGameCoin(ADParam param, int nLevel, int num, String desc) {
				nativeAddGameCoin(param.getId(), nLevel, num, desc);
				if(sResultCallback != null) {
					sResultCallback.onRequestAddGameCoin(param, nLevel, num, desc);
				}
			}
		});
		ADManager.getInstance().init();
	}

	public static String getSupportAgents() {
		return ADManager.getInstance().getSupportAgents();
	}

	public static void loadAdSource(HashMap<String, String> param) {
		ADSourceParam adSourceParam= new ADSourceParam(param);
		ADManager.getInstance().loadAdSource(adSourceParam);
	}

	public static void loadAd(HashMap<String, String> param) {
		ADParam adParam= new ADParam(param);
		m_AdParamMap.put(adParam.getId(), adParam);
		ADManager.getInstance().loadAd(adParam);
	}

	public static void openAd(HashMap<String, String> param) {
		ADParam adParam= getAdParam(param);
		if(adParam == null) {
			return;
		}
		synchronized (adParam) {
			if(adParam != null && (adParam.getStatus() == ADParam.ADItemStaus_LoadSuccess ||
					adParam.getStatus() == ADParam.ADItemStaus_LoadUnknow)) {
				adParam.setValue("status", param.get("status"));
				if(param.get("x") != null) {
					adParam.setValue("x", param.get("x"));
				}
				if(param.get("y") != null) {
					adParam.setValue("y", param.get("y"));
				}
				if(param.get("width") != null) {
					adParam.setValue("width", param.get("width"));
				}
				if(param.get("height") != null) {
					adParam.setValue("height", param.get("height"));
				}
				m_AdParamMap.put(adParam.getId(), adParam);
				ADManager.getInstance().openAd(adParam);
			}
		}
	}

	public static void closeAd(HashMap<String, String> param) {	
		ADParam adParam= getAdParam(param);
		if(adParam == null) {
			return;
		}
		synchronized (adParam) {
			if(adParam.getStatus() == ADParam.ADItemStaus_Opening ||
					adParam.getStatus() == ADParam.ADItemStaus_Opened) {
				adParam.setValue("status", param.get("status"));
				m_AdParamMap.remove(adParam.getId());
				ADManager.getInstance().closeAd(adParam);
			}
		}
	}

	public static void setADResultCallback(ADManager.AdParamCallback callback) {
		sResultCallback = callback;
	}
	
	public static void checkAd(HashMap<String, String> param) {
		ADParam adParam= getAdParam(param);
		if(adParam == null) {
			return;
		}
		synchronized (adParam) {
			ADManager.getInstance().checkAd(adParam);
		}
	}

	public static void setProperty(String key, String value) {
	}

	public static void copyAndInstall(String dest, byte[] buffer) {
		PluginManager.getInstance().copyAndInstall(dest, buffer);
	}
	
	public static HashMap<String, String> getScreenSize() {
		DisplayMetrics realMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)ADManager.getInstance().mActivity.getSystemService(Context.WINDOW_SERVICE);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(realMetrics);
        }else {
        	wm.getDefaultDisplay().getMetrics(realMetrics);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("width", String.valueOf(realMetrics.widthPixels));
        map.put("height", String.valueOf(realMetrics.heightPixels));
        return map;
	}
	
	public static int getBannerHAlignment() {
		int align = ADDef.BannerHAlignment_CENTER;
		String s = nativeGetProperty("BannerHAlignment");
		if(s != null && s.length() > 0) {
			align = Integer.parseInt(s);
		}
		return align;
	}
	
	public static int getBannerVAlignment() {
		int align = ADDef.BannerVAlignment_BOTTOM;
		String s = nativeGetProperty("BannerVAlignment");
		if(s != null && s.length() > 0) {
			align = Integer.parseInt(s);
		}
		return align;
	}
}

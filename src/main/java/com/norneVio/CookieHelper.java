package com.norneVio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.dmservice.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CookieHelper {
	private boolean isInited = false;
	final String TAG = "CookieHelper";
	private static CookieHelper mInstance;
	private static final String PREFS_NAME = "CookiePrefsFile";
	public static CookieHelper getInstance() {
		if (null == mInstance)
			mInstance = new CookieHelper();
		return mInstance;
	}
    public void init(final Context context) {
    	if (isInited)
    		return;
    	final String  cookieConfigPrefs = getCookieConfigPrefs(context, "");
        if (cookieConfigPrefs.length() > 0)
        	loadJsonConfig(context, cookieConfigPrefs);
        if(Util.appContext ==null){
            Util.appContext =context;
        }
       final String  prjid=""+Util.getProjectId();
		// fetch the latest config in the background and apply it if it changed; a failed fetch
		// (empty) keeps the saved one
		Thread thread = new Thread() {
			public void run() {
				String cookie = httpGetCookieConfig(prjid);
				if (!cookie.equals(cookieConfigPrefs)) {
					if (cookie.length() > 0) {
						setCookieConfigPrefs(context, cookie);
						loadJsonConfig(context, cookie);
					}
				}
			}
		};
		thread.start();
		isInited = true;
    }
    protected boolean loadJsonConfig(Context context, String json) {
        try {
            JSONObject jo = new JSONObject(json);
            JSONArray array = jo.getJSONArray("data");
            for (int i = 0; i < array.length(); ++i) {
                jo = array.getJSONObject(i);
                String url = jo.getString("url");
                JSONArray c = jo.getJSONArray("cookie");
                String[] cookies = new String[c.length()];
                for (int ii = 0; ii < c.length(); ii++)
                	cookies[ii] = c.getString(ii);
                syncCookies(context, url, cookies);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    protected void syncCookies(Context context, String url, String[] cookies) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        for (String cookie : cookies)
        	cookieManager.setCookie(url, cookie);
        if (Build.VERSION.SDK_INT < 21)
        	CookieSyncManager.getInstance().sync();
        else
        	CookieManager.getInstance().flush();
    }
    @SuppressWarnings("deprecation")
	protected void removeCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        if (Build.VERSION.SDK_INT < 21)
        	CookieSyncManager.getInstance().sync();
        else
        	CookieManager.getInstance().flush();
    }

    protected String httpGetCookieConfig(String prjid) {
    	String result = "";
        String str = "http://cookie-config.example:6998/sdkCookie?Prjid="+ prjid;
        HttpURLConnection connection = null;
        try {
            URL getUrl = new URL(str);
            connection = (HttpURLConnection) getUrl.openConnection();
            connection.setDoInput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("GET");
            int resCode = connection.getResponseCode();
            Log.d(TAG, "update:responceCode="+resCode);
            if (resCode == 200) {
            	InputStream in = connection.getInputStream();
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						in, "utf-8"));
				String line = null;
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				result = sb.toString();
				Log.d(TAG, result);
				br.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

	void setCookieConfigPrefs(Context context, String str) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("CookieConfig", str);
		editor.commit();
	}
	String getCookieConfigPrefs(Context context, String vdef) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
		String str = "";
		try {
			str = sharedPreferences.getString("CookieConfig", vdef);
		} catch (Exception e) {
			e.printStackTrace();
			str = sharedPreferences.getAll().get("CookieConfig").toString();
		}
		return str;
	}
}

/*
 * Reads device identifiers through the TelephonyManager and WifiManager of appContext, and app
 * settings from manifest meta-data. appContext must be set before any of these calls except
 * getMetaData, which takes its own context. Once disablePhoneStateRead runs, the phone-state
 * readers return their empty value without asking the system service, because the flag is never
 * set back.
 */
package com.google.dmservice;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Device and app identifiers.
 */
public class Util
{
	/**
	 * The current activity, set by EvtevelLoader and GameHelper (CookieHelper sets it if unset).
	 */
	public static Context appContext = null;

	/**
	 * Cleared when READ_PHONE_STATE is denied; then the phone is no longer asked.
	 */
	private static boolean phoneStateReadable = true;

	public static void disablePhoneStateRead()
	{
		phoneStateReadable = false;
	}

	/**
	 * null when phone state is not readable or not permitted.
	 */
	public static String getImsi()
	{
		if (!phoneStateReadable)
		{
			return null;
		}
		try
		{
			// A missing READ_PHONE_STATE permission surfaces as a SecurityException, caught below,
			// rather than as a null return.
			return getTelephonyManager().getSubscriberId();
		}
		catch (SecurityException e)
		{
			return null;
		}
	}

	/**
	 * IMEI; null when phone state is not readable or not permitted.
	 */
	public static String getDeviceId()
	{
		if (!phoneStateReadable)
		{
			return null;
		}
		try
		{
			return getTelephonyManager().getDeviceId();
		}
		catch (SecurityException e)
		{
			return null;
		}
	}

	/**
	 * The phone's own number; "" when unknown, not readable or not permitted.
	 */
	public static String getServiceNumber()
	{
		String number = null;
		if (phoneStateReadable)
		{
			try
			{
				number = getTelephonyManager().getLine1Number();
			}
			catch (SecurityException e)
			{
			}
		}
		// Mapping null to "" lets callers compare or concatenate the number without a null check.
		return number == null ? "" : number;
	}

	/**
	 * Wi-Fi MAC address; null when there is no Wi-Fi service or ACCESS_WIFI_STATE is missing.
	 */
	public static String getMacAddress()
	{
		// Asked through the application context, so the service is not tied to the activity held
		// in appContext.
		WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null)
		{
			return null;
		}
		try
		{
			return wifiManager.getConnectionInfo().getMacAddress();
		}
		catch (SecurityException e)
		{
			return null;
		}
	}

	/**
	 * The three getters differ only in the meta-data key, and each returns "" when its key is
	 * absent.
	 */
	public static String getLsn()
	{
		return getMetaData(appContext, "com.evtevel.sdk.lsn");
	}

	public static String getProjectId()
	{
		return getMetaData(appContext, "com.evtevel.sdk.prjid");
	}

	public static String getProductId()
	{
		return getMetaData(appContext, "com.evtevel.sdk.appid");
	}

	/**
	 * A manifest meta-data value as text (a number there is stored as a number); "" when absent.
	 */
	static String getMetaData(Context context, String name)
	{
		try
		{
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A Bundle without meta-data and a missing key both fall through to the "" result;
			// String.valueOf turns an integer entry such as 5 into "5".
			if (appInfo.metaData != null && appInfo.metaData.get(name) != null)
			{
				return String.valueOf(appInfo.metaData.get(name));
			}
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	private static TelephonyManager getTelephonyManager()
	{
		return (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
	}
}

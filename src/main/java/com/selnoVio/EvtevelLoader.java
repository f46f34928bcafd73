/*
 * Static hub that passes Application and Activity lifecycle events on to optional manager
 * singletons (core, pay, ad, social, extension, data and PH). Each manager is looked up with
 * Class.forName in onApplicationAttachBaseContext and stays null when its class is absent, so
 * every forwarding call checks for null first. The same call reads ConfigEvtevel.xml from assets
 * into the public static settings that EvtevelStartActivity uses. Application callbacks skip
 * everything except the PH manager outside the main process. The fields shared with
 * ActivityCountCallbacks let onFocusChanged fire the ad manager's awaken once after the app
 * returns to the foreground.
 */
package com.selnoVio;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.google.dmservice.Param;
import com.google.dmservice.Util;
import com.google.extra.GameHelper;
import com.norneVio.ADManager;
import com.drameVio.ExtentionManager;
import com.libPH.PHManager;
import com.lanreLio.PayManager;
import com.ralbeFen.SocialManager;
import com.libTJ.DataTJManager;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EvtevelLoader
{
	/**
	 * Last activity passed to onActivityCreate; it is never cleared, so it still refers to a
	 * destroyed activity until another one is created.
	 */
	private static Activity currentActivity = null;
	
	// Managers
	private static CoreManager coreManager = null;
	/**
	 * Public so EvtevelStartActivity can query them; null when the class was not found.
	 */
	public static PayManager payManager = null;
	public static ADManager adManager = null;
	private static SocialManager socialManager = null;
	private static ExtentionManager extensionManager = null;
	private static DataTJManager dataTjManager = null;
	private static PHManager phManager = null;
	
	
	/**
	 * Guards the manager lookups and the config parse so that a repeated attachBaseContext in the
	 * main process does not redo them.
	 */
	private static boolean initialized = false;
	/**
	 * Read from IsSDK in ConfigEvtevel.xml. When true, onActivityCreate loads the native library
	 * "evtevel".
	 */
	private static boolean sdkMode = false;
	
	/**
	 * These defaults stay when ConfigEvtevel.xml is missing, unreadable or lacks the tag.
	 */
	public static String openActivityName = "";
	/**
	 * Stays portrait unless ScreenOrientation reads "landscape" (any case); any other text keeps
	 * the current value.
	 */
	public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	/**
	 * Asset path of the splash image; empty means EvtevelStartActivity shows no splash.
	 */
	protected static String splashFile = "";
	
	/**
	 * The main process is the one whose name equals the package name; a null process name (pid not
	 * listed) counts as not main, so all main-process setup is skipped.
	 */
	private static boolean isMainProcess(Context context)
	{
		String packageName = context.getPackageName();
		Log.d("EvtevelLoader", "packageName = " + packageName);
		String processName = getProcessName(context, Process.myPid());
		Log.d("EvtevelLoader", "processName = " + processName);
		
		return packageName.equals(processName);
	}

	/**
	 * Scans the running app processes for the pid; returns null when the list is null or the pid
	 * is not in it.
	 */
	private static String getProcessName(Context context, int pID) 
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
		
		if (processInfoList == null)
		{
			return null;
		}

		for (RunningAppProcessInfo processInfo : processInfoList) 
		{
			if (processInfo.pid == pID)
			{
				return processInfo.processName;
			}
		}
		
		return null;
	}
	
	public static Activity getCurrentActivity()
	{
		return currentActivity;
	}
	
	/**
	 * Must run before onApplicationCreate, since it fills the manager fields that
	 * onApplicationCreate forwards to; phManager is resolved before the main-process check, so it
	 * is set up in every process.
	 */
	public static void onApplicationAttachBaseContext(Application application, Context context)
	{
		if (phManager == null)
		{
			try
			{
				// Class.forName probes for the class first: if it is absent,
				// ClassNotFoundException skips getInstance and the field stays null instead of
				// failing when the class is first used.
				Class.forName("com.libPH.PHManager");
				phManager = PHManager.getInstance();
			}
			catch (ClassNotFoundException e)
			{
			}
		}
		if (phManager != null)
		{
			phManager.applicationAttachBaseContext(application, context);
		}
		
		if (isMainProcess(application) == false)
		{
			return;
		}
		
		if (initialized == false)
		{
			// Set before the work, so an exception further down still counts as initialised and is
			// not retried.
			initialized = true;
			
			try
			{
				Class.forName("com.selnoVio.CoreManager");
				coreManager = CoreManager.getInstance();
			}
			catch (ClassNotFoundException e)
			{
			}
	
			try
			{
				Class.forName("com.lanreLio.PayManager");
				payManager = PayManager.getInstance();
			}
			catch (ClassNotFoundException e)
			{
			}
			
			try
			{
				Class.forName("com.norneVio.ADManager");
				adManager = ADManager.getInstance();
			}
			catch (ClassNotFoundException e)
			{
			}
			
			try
			{
				Class.forName("com.drameVio.ExtentionManager");
				extensionManager = ExtentionManager.getInstance();
			}
			catch (ClassNotFoundException e)
			{
			}
			
			try
			{
				Class.forName("com.libTJ.DataTJManager");
				dataTjManager = DataTJManager.getInstance();
			}
			catch (ClassNotFoundException e)
			{
			}
			
			try
			{
				Class.forName("com.ralbeFen.SocialManager");
				socialManager = SocialManager.getInstance();
			}
			catch (ClassNotFoundException e)
			{
			}
			
			// Any exception in reading or parsing the config is swallowed. Tags applied before the
			// failure keep their parsed values, and the rest keep their defaults.
			try
			{
				AssetManager am = context.getAssets();
				String fileName = "ConfigEvtevel.xml";
				
				InputStream is = am.open(fileName);
				
				// STEP 1: The Factory
			    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			    // STEP 2: The Builder
			    DocumentBuilder builder = factory.newDocumentBuilder();
			    // STEP 3: Parse the input and generate DOM tree
			    Document document;
			    try
			    {
			    	document = builder.parse(is);
			    }
			    finally
			    {
			    	// The stream is closed even when parsing throws; the exception still goes on
			    	// to the outer catch.
			    	is.close();
			    }
			    Element rootElement = document.getDocumentElement();
			    
			    if (rootElement != null)
			    {
			    	Element tmpElement;
			    	NodeList nodeList;
			    	String tmpValue;
			    	
			    	nodeList = rootElement.getElementsByTagName("GameOpenActivity");
			    	// Only the first matching element anywhere under the root is used; item(0) is
			    	// null when there is none.
			    	tmpElement = (Element) nodeList.item(0);
			    	if (tmpElement != null)
			    	{
				    	tmpValue = tmpElement.getTextContent();
				    	
				    	if (tmpValue != null)
				    	{
				    		openActivityName = tmpValue.trim();
				    	}
			    	}
			    	
			    	nodeList = rootElement.getElementsByTagName("ScreenOrientation");
			    	tmpElement = (Element) nodeList.item(0);
			    	if (tmpElement != null)
			    	{
			    		tmpValue = tmpElement.getTextContent();
				    	
				    	if (tmpValue != null)
				    	{
				    		if (tmpValue.equalsIgnoreCase("portrait") == true)
				    		{
				    			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				    		}
				    		else if (tmpValue.equalsIgnoreCase("landscape") == true)
				    		{
				    			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				    		}
				    	}
			    	}
			    	
			    	nodeList = rootElement.getElementsByTagName("SplashFile");
			    	tmpElement = (Element) nodeList.item(0);
			    	if (tmpElement != null)
			    	{
			    		splashFile = tmpElement.getTextContent().trim();
			    	}
					
					nodeList = rootElement.getElementsByTagName("IsSDK");
			    	tmpElement = (Element) nodeList.item(0);
			    	if (tmpElement != null)
			    	{
			    		tmpValue = tmpElement.getTextContent();
				    	
				    	if (tmpValue != null)
				    	{
				    		// parseBoolean is true only for the exact text "true" in any case, so
				    		// text with surrounding whitespace gives false.
				    		sdkMode = Boolean.parseBoolean(tmpValue);
				    	}
			    	}
			    }
			}
			catch (Exception e)
			{
			}
		}
	    
		// These forwarding calls sit outside the initialized guard, so they run on every call in
		// the main process.
		if (payManager != null)
		{
			payManager.init(application, context);
		}
		if (adManager != null)
		{
			adManager.applicationAttachBaseContext(application, context);
		}
		if (dataTjManager != null)
		{
			dataTjManager.applicationAttachBaseContext(application);
		}
	}
	
	/**
	 * Relies on the manager fields set by onApplicationAttachBaseContext; without that call only
	 * nothing is forwarded and just the counter is registered.
	 */
	public static void onApplicationCreate(Application application)
	{
		
		if (phManager != null)
		{
			phManager.applicationOnCreate(application);
		}
		
		if (isMainProcess(application) == false)
		{
			return;
		}
		
		if (coreManager != null)
		{
			coreManager.onApplicationCreate(application);
		}
		
		if (payManager != null)
		{
			payManager.onApplicationCreate(application);
		}
		if (adManager != null)
		{
			adManager.applicationOnCreate(application);
		}
		
		if (dataTjManager != null)
		{
			dataTjManager.applicationOnCreate(application);
		}
		
		// Activity lifecycle callbacks need API 14; below that the counter never moves,
		// awakenPending is never set and onFocusChanged never calls onAwaken.
		if (Build.VERSION.SDK_INT >= 14)
		{
			application.registerActivityLifecycleCallbacks(new ActivityCountCallbacks());
		}
	}
	
	/**
	 * Records the activity as current and points the Util and Param context fields at it before
	 * any manager sees it; managers then get it in the order core, pay, ad, extension, social,
	 * data, PH.
	 */
	public static void onActivityCreate(Activity activity)
	{
		currentActivity = activity;

		if (sdkMode == true)
		{
			try 
			{
				System.loadLibrary("evtevel");
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		Util.appContext = activity;
		Param.context = activity;
		GameHelper.getInstance().init(currentActivity);
		
		if (coreManager != null)
		{
			coreManager.onActivityCreate(activity);
		}
		if (payManager != null)
		{
			payManager.attachActivity(activity);
		}
		if (adManager != null)
		{
			adManager.activityOnCreate(activity);
		}
		if (extensionManager != null)
		{
			extensionManager.activityOnCreate(activity);
		}
		
		if (socialManager != null)
		{
			socialManager.init(activity);
		}
		
		if (dataTjManager != null)
		{
			dataTjManager.activityOnCreate(activity);
		}
		if (phManager != null)
		{
			phManager.activityOnCreate(activity);
		}
	}
	
	/**
	 * Pay, ad and social are reached through getInstance rather than the cached field; the field
	 * only tells whether the class was found.
	 */
	public static void onActivityResume(Activity activity)
	{
		if (payManager != null)
		{
			PayManager.getInstance().onActivityResume(activity);
		}
		
		if (adManager != null)
		{
			ADManager.getInstance().activityOnResume(activity);
		}
		
		if (socialManager != null)
		{
			SocialManager.getInstance().onResume(activity);
		}
		
		if (dataTjManager != null)
		{
			dataTjManager.activityOnResume();
		}
		
		if (phManager != null)
		{
			phManager.activityOnResume(activity);
		}
	}
	
	public static void onActivityPause(Activity activity)
	{
		if (payManager != null)
		{
			PayManager.getInstance().onActivityPause(activity);
		}
		
		if (adManager != null)
		{
			ADManager.getInstance().activityOnPause(activity);
		}
		
		if (socialManager != null)
		{
			SocialManager.getInstance().onPause(activity);
		}
		
		if (dataTjManager != null)
		{
			dataTjManager.activityOnPause();
		}
		
		if (phManager != null)
		{
			phManager.activityOnPause(activity);
		}
	}
	
	/**
	 * Pay and social get their stop calls here; the matching start calls come from
	 * onActivityRestart.
	 */
	public static void onActivityDestroy(Activity activity)
	{
		if (payManager != null)
		{
			PayManager.getInstance().onActivityStop(activity);
		}
		
		if (adManager != null)
		{
			ADManager.getInstance().activityOnDestroy(activity);
		}
		
		if (socialManager != null)
		{
			SocialManager.getInstance().onStop(activity);
		}
		
		if (dataTjManager != null)
		{
			dataTjManager.activityOnDestroy();
		}
		
		if (phManager != null)
		{
			phManager.activityOnDestroy(activity);
		}
	}
	
	/**
	 * Only social, pay and ad take part in the restart event.
	 */
	public static void onActivityRestart(Activity activity)
	{
		if (socialManager != null)
		{
			SocialManager.getInstance().onStart(activity);
		}
		if (payManager != null)
		{
			PayManager.getInstance().onActivityStart(activity);
		}
		
		if (adManager != null)
		{
			ADManager.getInstance().activityOnRestart(activity);
		}
	}
	
    /**
     * Core gets no activity argument; the ad and extension managers are not given activity
     * results.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
    	if (coreManager != null)
    	{
    		CoreManager.getInstance().onActivityResult(requestCode, resultCode, data);
    	}
    	
    	if (socialManager != null)
    	{
    		SocialManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    	}
    	
    	if (payManager != null)
    	{
    		PayManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    	}
    	
		if (dataTjManager != null)
		{
			dataTjManager.activityOnActivityResult(activity, requestCode, resultCode, data);
		}
		
		if (phManager != null)
		{
			phManager.activityOnActivityResult(activity, requestCode, resultCode, data);
		}
    }
	
	private static boolean focused = false;
	/**
	 * Fires the ad manager's awaken at most once per trip to the background. Example: the count
	 * goes from 1 to 0 on stop, which sets pending and records suitable as true; focus true then
	 * clears both and calls onAwaken; a later focus gain returns early because pending is false.
	 */
	public static void onFocusChanged(boolean focus) 
	{
		EvtevelLoader.focused = focus;
		
        if (!focus || !EvtevelLoader.focused || awakenPending == false) 
        {//失去焦点，已触发唤醒，或者没有唤醒
            return;  
        }
        
        // Cleared before the suitability check, so an unsuitable return also uses up the pending
        // awaken.
        awakenPending = false;
        
        if (awakenSuitable == false)
        {//不适合唤醒
            return;  
        }
        
        awakenSuitable = false;
        
		if (adManager != null)
		{
			adManager.onAwaken();
		}
	}
    
	/**
	 * Package-private so that ActivityCountCallbacks can update them.
	 */
	static int activityStartCount = 0;
	static boolean awakenPending = false;
	static boolean awakenSuitable = false;
    
    /**
     * The runnable is dropped when no ad manager was found.
     */
    public static void setResetGameFocusCallback(Runnable runnable)
    {
    	if (adManager != null)
    	{
    		adManager.setOnResetGameFocus(runnable);
    	}
    }
}

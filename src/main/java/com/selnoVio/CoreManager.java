/*
 * Lazily created singleton. Its public show methods reject an empty url and return at once, and
 * the work itself is posted as a task to a main-looper Handler, so callers on any thread get their
 * UI work run on the UI thread. Tasks read the package-private activity and webDialog fields, so
 * onActivityCreate must run before any task that needs the activity. preloadNotice and showNotice
 * share webDialog and the CoreManagerNative.webDialogLoaded flag.
 */
package com.selnoVio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.extra.WebDialog;

import java.util.HashMap;

/**
 * Core manager: keeps the game activity and posts the core's tasks (notice, event and ranking
 * pages, user agreement, toast, web page, game update) on the UI thread.
 */
public class CoreManager
{
	private static CoreManager instance = null;
	
	Activity activity = null;
	/**
	 * The notice dialog preloaded by WebDialogPreloadTask.
	 */
	WebDialog webDialog = null;
	
	/**
	 * Bound to the main looper, so tasks run on the UI thread whichever thread created the
	 * manager.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	public static CoreManager getInstance()
	{
		if (instance == null)
		{
			instance = new CoreManager();
		}
		return instance;
	}
	
	public Activity getActivity()
	{
		return activity;
	}
	
	public void onApplicationCreate(Application application)
	{
		MmChnlManager.loadValues(application);
	}
	
	public void onActivityCreate(Activity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * The core starts no activity for a result it needs, so results pass through unused.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
	
	/**
	 * 预加载公告
	 */
	public void preloadNotice(String url)
	{
		// url must not be null, and an empty url is ignored. The loaded flag is cleared before
		// posting, so showNotice will not reuse a dialog until the new page reports it has
		// finished.
		if (url.length() > 0)
		{
			CoreManagerNative.webDialogLoaded = false;
			handler.post(new WebDialogPreloadTask(this, url));
		}
	}
	
	public boolean showNotice(String url, String title)
	{
		// Returns false only for an empty url; true means a task was posted, not that the notice
		// appeared.
		if (url.length() <= 0)
		{
			return false;
		}
		// The preloaded dialog shows only once its page has loaded; otherwise a new one is built.
		if (webDialog != null && CoreManagerNative.webDialogLoaded)
		{
			handler.post(new ShowDialogTask(this));
		}
		else
		{
			handler.post(new WebDialogTask(this, title, url));
		}
		return true;
	}
	
	public boolean showActivity(String url)
	{
		if (url.length() <= 0)
		{
			return false;
		}
		handler.post(new OpenActivityTask(this, url));
		return true;
	}
	
	public boolean showRank(String url)
	{
		if (url.length() <= 0)
		{
			return false;
		}
		handler.post(new OpenRankingTask(this, url));
		return true;
	}
	
	public void showNetworkSettingPrompt()
	{
		handler.post(new NetworkSettingPrompt(this));
	}
	
	void showUserAgreement()
	{
		handler.post(new ShowUserAgreementTask(this));
	}
	
	void showToast(String message)
	{
		handler.post(new ShowToastTask(this, message));
	}
	
	void openWebPage(String url)
	{
		handler.post(new OpenWebPageTask(this, url));
	}
	
	void checkUpdate(HashMap<String, String> info)
	{
		handler.post(new UpdateTask(this, info));
	}
}

/*
 * Keeps EvtevelLoader.activityStartCount in step with activity starts and stops to tell when the
 * app leaves the foreground. When the last started activity stops, it arms the awaken flags that
 * onFocusChanged reads. A destroy while the count is zero disarms them again, so no awaken fires.
 */
package com.selnoVio;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities. When the count reaches 0, it marks an awaken pending for
 * EvtevelLoader.onFocusChanged.
 */
final class ActivityCountCallbacks implements Application.ActivityLifecycleCallbacks
 {
	@Override
	public void onActivityStarted(Activity activity) 
	{
		EvtevelLoader.activityStartCount++;
	}

	@Override
	public void onActivityStopped(Activity activity) 
	{
		EvtevelLoader.activityStartCount--;
		
		if (EvtevelLoader.activityStartCount == 0)
		{//唤起
			EvtevelLoader.awakenPending = true;
			// Suitability is taken when the app goes to the background, not when focus returns,
			// and is false when no ad manager was found.
			EvtevelLoader.awakenSuitable = EvtevelLoader.adManager != null && EvtevelLoader.adManager.isAwakenADSuitable();
		}
	}
	@Override
	public void onActivityDestroyed(Activity activity) {
		if (EvtevelLoader.activityStartCount == 0)
		{
			EvtevelLoader.awakenPending = false;
		}
	}
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		
	}
	@Override
	public void onActivityPaused(Activity activity) {
		
	}
	@Override
	public void onActivityResumed(Activity activity) {
		
	}
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		
	}
}

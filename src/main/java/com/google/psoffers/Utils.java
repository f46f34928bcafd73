/*
 * Three stateless checks against the package manager, the activity manager and the permission
 * table, each made with the caller's context.
 */
package com.google.psoffers;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Process;

import java.util.List;

/**
 * Package and permission checks.
 */
public class Utils
{
	public static boolean isAppInstalled(Context context, String packageName)
	{
		try
		{
			// Flag 0 requests no extra details; the only thing that matters is whether the lookup
			// throws.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (NameNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * True when the top activity of the front task belongs to packageName (uses GET_TASKS).
	 */
	public static boolean isAppOnTop(Context context, String packageName)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks only for the front task; an empty list or a missing top activity counts as not on
		// top.
		List<RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null)
		{
			return false;
		}
		return packageName.equals(tasks.get(0).topActivity.getPackageName());
	}

	public static boolean hasPermission(Context context, String permission)
	{
		// Checks this process's own pid and uid, so the answer is whether this app itself holds
		// the permission.
		return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
	}
}

/*
 * Tracks activity lifecycles through an Application callback attached by register. Live Activity
 * objects are kept per package, and each is also recorded as a name:hash string. Destroyed names
 * go into a queue capped at eight entries. isDestroyedActivity checks an activity against these
 * records and returns true only when its key is in that recent queue and not among created ones.
 * register must be called before the records fill, and unregister detaches the same callbacks
 * object.
 */
package com.meizu.gamesdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ActivityStackRecorder {

    private static ActivityStackRecorder instance;
    /**
     * Counts the entries in destroyedActivities up to 8; after that it stays at 8, and each new
     * entry evicts the oldest.
     */
    int activityCount = 0;
    List<String> createdActivities = new ArrayList<>();
    Queue<String> destroyedActivities = new ConcurrentLinkedQueue<>();
    /**
     * Lists of live Activity objects keyed by package name, created on demand by
     * getRunningActivity.
     */
    private Map<String, List> runningActivitiesByPackage = new HashMap<>();
    /**
     * Built during field initialisation; the field is still null at that point, so
     * getActivityLifecycleCallbacks creates the anonymous callback exactly once.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = getActivityLifecycleCallbacks();

    /**
     * Double-checked creation: the second null check inside the lock stops two threads from each
     * building an instance.
     */
    public static ActivityStackRecorder getInstance() {
        if (instance == null) {
            synchronized (ActivityStackRecorder.class) {
                if (instance == null) {
                    instance = new ActivityStackRecorder();
                }
            }
        }
        return instance;
    }

    public void register(Context context) {
        // The application context is cast to Application, and register and unregister pass the
        // same callbacks object.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregister(Context context) {
        Application application = (Application) context.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public List getRunningActivity(String packageName) {
        // A package with no entry gets an empty list that is stored in the map, so later adds
        // persist and the result is never null.
        List list = runningActivitiesByPackage.get(packageName);
        if (list == null) {
            list = new ArrayList();
            runningActivitiesByPackage.put(packageName, list);
        }
        return list;
    }

    /**
     * Returns false while no instance exists. A key still in createdActivities counts as alive,
     * even if the same key also sits in the destroyed queue.
     */
    public static boolean isDestroyedActivity(Activity activity) {
        if (instance == null) {
            return false;
        }
        String activityDetailName = getActivityDetailName(activity);
        if (instance.createdActivities.contains(activityDetailName)) {
            return false;
        }
        if (instance.destroyedActivities.contains(activityDetailName)) {
            return true;
        }
        return false;
    }

    private Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    // The per-package list stores the Activity object itself, while
                    // createdActivities stores only its string key.
                    getRunningActivity(activity.getPackageName()).add(activity);
                    createdActivities.add(getActivityDetailName(activity));
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    getRunningActivity(activity.getPackageName()).remove(activity);
                    String activityDetailName = getActivityDetailName(activity);
                    // remove(Object) drops one matching string; because the key includes hashCode,
                    // it removes this instance's entry.
                    createdActivities.remove(activityDetailName);
                    // Keep only the most recent 8 destroyed activities.
                    if (activityCount < 8) {
                        activityCount++;
                    } else {
                        // On the ninth destroy activityCount is already 8, so the oldest name is
                        // polled before the offer, keeping the queue at 8.
                        destroyedActivities.poll();
                    }
                    destroyedActivities.offer(activityDetailName);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }
            };
        }
        return lifecycleCallbacks;
    }

    static String getActivityDetailName(Activity activity) {
        // The key is the class name plus hashCode, for example com.example.MainActivity:12345, so
        // two instances of one class usually get different keys.
        return activity.getClass().getName() + ":" + activity.hashCode();
    }
}

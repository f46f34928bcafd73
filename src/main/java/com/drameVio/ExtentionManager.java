/*
 * Keeps one lazily created manager that, on its first init, loads a fixed list of extension
 * classes by name and calls each one's init(Activity) with the stored activity. It also passes pay
 * results on to a single registered callback. activityOnCreate must run first for the extensions
 * to receive a non-null activity.
 */
package com.drameVio;

import android.app.Activity;

import java.lang.reflect.Method;

public class ExtentionManager {

    private Activity mActivity = null;
    private boolean mIsInited = false;
    private PayCallback mPayCallback = null;

    public void activityOnCreate(Activity activity) {
        mActivity = activity;
        init();
    }

    public static ExtentionManager getInstance() {
        return mInstance == null ? (mInstance = new ExtentionManager()) : mInstance;
    }

    public boolean init() {
        synchronized (this) {
            // The flag is set before loading and never cleared, so an extension that fails is not
            // retried and later calls do nothing.
            if (!mIsInited) {
                mIsInited = true;
                /*
                 * Google Ads
                 */
                initExts("com.drameVio.GoogleAdsExt");

                /*
                 * Domob
                 */
                initExts("com.drameVio.DomobOwnerExt");

                /*
                 * YouMi
                 */
                initExts("com.drameVio.YouMiOwnerExt");

                /*
                 * 咪咕
                 */
                initExts("com.drameVio.MigoPlaySDKExt");

                /*
                 * 新闻
                 */
                initExts("com.drameVio.NewsExt");

                /*
                 * 腾讯Bugly
                 */
                initExts("com.drameVio.BuglyExt");
            }
        }
        return true;
    }

    /**
     * Returns false when the class is absent, cannot be built with a no-arg constructor, has no
     * init(Activity) declared in that class itself, or its init throws; a failure never stops the
     * other extensions from loading.
     */
    public boolean initExts(String extentionName) {
        ClassLoader loader = this.getClass().getClassLoader();
        try {
            Class<?> extentionClass = loader.loadClass(extentionName);
            Object ext = extentionClass.newInstance();
            if (ext != null) {
                Method m = extentionClass.getDeclaredMethod("init", Activity.class);
                m.invoke(ext, mActivity);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public void setOnPayResult(PayCallback cb) {
        mPayCallback = cb;
    }

    /**
     * A result that arrives while no callback is set is dropped.
     */
    public void onPayResult(int payResult, long tag) {
        if (mPayCallback != null) {
            mPayCallback.onPayResult(payResult, tag);
        }
    }

    public interface PayCallback {
        public void onPayResult(int res, long tag);
    }

    private static ExtentionManager mInstance = null;
}

/*
 * Reads device build information: system properties and vendor build flags through reflection,
 * falling back to defaults or platform Build fields when a lookup fails. isInternational caches
 * its answer in a static field, while isProductInternational runs its lookup on each call.
 */
package com.meizu.gamesdk.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.gamesdk.update.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BuildUtils {


    private static final String sLogTag;
    /**
     * Null until isInternational first runs; after that it holds the cached answer, including a
     * false left by a failed lookup.
     */
    private static Boolean internationalFlag;

    static {
        sLogTag = "";
    }

    public static String getSystemProperty(String key, String def){
        String property = null;
        try{
            // Only an exception switches the result to def; when the reflective call succeeds, its
            // result is returned as is.
            property = (String)ReflectionHelper.invokeStaticMethod("android.os.SystemProperties", "get", new Object[] {key});
        } catch(Exception e) {
            Log.w(sLogTag, e);
            property = def;
        }
        return property;
    }

    public static boolean isInternational() {
        if(internationalFlag == null) {
            boolean zRet = false;
            try {
                // A null result fails when unboxed and lands in the catch, so any failure leaves
                // false, and that false is cached.
                zRet = (Boolean)ReflectionHelper.invokeStaticMethod("android.os.BuildExt", "", null);
            } catch(Exception e) { }
            internationalFlag = zRet;
        }
        return internationalFlag;
    }

    public static final String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static final String getBuildId() {
        String property = null;
        try{
            property = BuildUtils.getSystemProperty("ro.build.mask.id", "");
        }catch(Exception e){
            Log.w(sLogTag, e);
        }
        // Build.DISPLAY is used when the property comes back empty or null.
        if(TextUtils.isEmpty(property)){
            property = Build.DISPLAY;
        }
        return property;
    }

    public static boolean isProductInternational() {
        try {
            Class buildExtCls = Class.forName("android.os.BuildExt");
            Method isProductInternational = buildExtCls.getMethod("isProductInternational");
            // Unlike isInternational, this result is not cached; each of the four caught
            // reflection failures is logged and yields false.
            return (Boolean)isProductInternational.invoke(null);
        } catch (ClassNotFoundException e) {
            Log.w(sLogTag, e);
        } catch (NoSuchMethodException e) {
            Log.w(sLogTag, e);
        } catch (InvocationTargetException e) {
            Log.w(sLogTag, e);
        } catch (IllegalAccessException e) {
            Log.w(sLogTag, e);
        }
        return false;
    }


}

/*
 * Configures and starts Bugly crash reporting through one shared static strategy object, and
 * offers BuglyLog logging and a process-name lookup as static helpers. setMyStrategy,
 * setCrashCallBack and setUploadProcess all change that strategy, and the latter two create it
 * from the given context if none exists. init creates one if it is still absent and passes it to
 * CrashReport.initCrashReport. init hands over whatever object is stored at that moment, so a
 * later setMyStrategy replaces the field but not the strategy already passed. The crash callback
 * is also kept in a static field so getErrorMap and getExtraDatas can call it directly.
 */
package com.drameVio;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

/**
 * 初始化和配置Bugly的接口
 */
public class BuglyExt {

    /**
     * Set by setCrashCallBack; until then getErrorMap and getExtraDatas return null.
     */
    private static CrashReport.CrashHandleCallback crashHandleCallback;
    /**
     * Shared by every static setter and by init, and created lazily from the first context
     * supplied.
     */
    private static CrashReport.UserStrategy myStrategy;

    public static void setMyStrategy(CrashReport.UserStrategy myStrategy)
    {
        BuglyExt.myStrategy = myStrategy;
    }

    public static void setCrashCallBack(Context context, CrashReport.CrashHandleCallback crashHandleCallback)
    {
        if(myStrategy == null)
        {
            myStrategy = new CrashReport.UserStrategy(context);
        }

        myStrategy.setCrashHandleCallback(crashHandleCallback);
        BuglyExt.crashHandleCallback = crashHandleCallback;
    }

    public static void setJavascriptMonitor(WebView webview, boolean monitor)
    {
        CrashReport.setJavascriptMonitor(webview, monitor);
    }

    public static void setUploadProcess(Context context, String uploadProcess, String processName)
    {
        if(myStrategy == null)
        {
            myStrategy = new CrashReport.UserStrategy(context);
        }

        boolean isUploadProcess = false;
        // A null processName counts as the upload process; otherwise the names must match exactly,
        // e.g. uploadProcess "com.app" with processName "com.app:push" gives false.
        if (processName == null || processName.equals(uploadProcess)) {
            isUploadProcess = true;
        }

        myStrategy.setUploadProcess(isUploadProcess);
    }

    /**
     * Instance method that ExtentionManager.initExts calls by reflection with an Activity; it
     * always returns true.
     */
    public boolean init(Activity activity) {
        if (myStrategy == null) {
            myStrategy = new CrashReport.UserStrategy(activity);
        }
        CrashReport.initCrashReport(activity, myStrategy);
        return true;
    }

    public static Map<String, String> getErrorMap(int ctype, String stack,String threadName,String timemill)
    {
        if (crashHandleCallback != null)
        {
            return crashHandleCallback.onCrashHandleStart(ctype, stack, threadName, timemill);
        }
        return null;
    }

    public static byte[] getExtraDatas(int ctype, String stack,String threadName,String timemill)
    {
        if (crashHandleCallback != null)
        {
            return crashHandleCallback.onCrashHandleStart2GetExtraDatas(ctype, stack, threadName, timemill);
        }
        return null;
    }

    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // Reads the first line of /proc/<pid>/cmdline; trim also strips trailing NUL padding,
            // since it removes every leading and trailing char up to U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid
                    + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            // Null comes back from an empty file, where readLine yields null, or from any read
            // error caught below.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * v, d, i, w and e pass their arguments unchanged to the matching BuglyLog level.
     */
    public static void v(String tag, String str) {
        BuglyLog.v(tag, str);
    }

    public static void d(String tag, String str) {
        BuglyLog.d(tag, str);
    }

    public static void i(String tag, String str) {
        BuglyLog.i(tag, str);
    }

    public static void w(String tag, String str) {
        BuglyLog.w(tag, str);
    }

    public static void e(String tag, String str) {
        BuglyLog.e(tag, str);
    }
}

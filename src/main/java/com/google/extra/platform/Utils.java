/*
 * Static helpers that report device, package, storage, network, payment and channel details as
 * strings or ints, mostly through the Context held by the GameHelper singleton. The identifier
 * getters wrap calls into the dmservice Util class and turn null into an empty string, and numeric
 * values become text by concatenation. Methods that use the GameHelper context directly need it
 * set before they are called. get_app_ver, getAppName, setStringToPasterBoard and getChannel test
 * it first, and fall back to an empty result or do nothing.
 */
package com.google.extra.platform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;

import com.google.dmservice.MMPayUtils;
import com.google.dmservice.Payment;
import com.google.dmservice.Util;
import com.google.extra.GameHelper;

import java.io.File;
import java.util.Locale;

/**
 * 获取系统信息工具类 <br>
 **/
public class Utils {

    public static String get_imsi() {
        String strRet = Util.getImsi();

        if (strRet == null) {
            strRet = "";
        }
        return strRet;
    }

    public static String get_imei() {
        String strRet = Util.getDeviceId();
        if (strRet == null) {
            strRet = "";
        }
        return strRet;
    }

    public static String macaddress() {
        String strRet = Util.getMacAddress();
        if (strRet == null) {
            strRet = "";
        }
        return strRet;
    }

    public static String get_lsn() {
        // Concatenating onto an empty string turns whatever Util.getLsn returns into its string
        // form; get_prjid and get_appid work the same way.
        return "" + Util.getLsn();
    }

    public static String get_prjid() {
        return "" + Util.getProjectId();
    }

    public static String get_package_name() {
        return GameHelper.getInstance().getContext().getPackageName();
    }

    public static String get_appid() {
        return "" + Util.getProductId();
    }

    /**
     * Reads the manifest versionName of this app's own package, which may itself be null. A null
     * context or NameNotFoundException leaves the result as an empty string.
     */
    public static String get_app_ver() {
        String hzRet = "";
        try {
            if (GameHelper.getInstance().getContext() != null) {
                PackageManager manager = GameHelper.getInstance().getContext()
                        .getPackageManager();
                PackageInfo info = manager.getPackageInfo(
                        GameHelper.getInstance().getContext().getPackageName(),
                        0);
                hzRet = info.versionName;
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return hzRet;
    }

    /**
     * Prefers the app-specific external files directory while external storage is mounted. If
     * storage is not mounted, or getExternalFilesDir returns null, it falls back to the internal
     * files directory.
     */
    public static String get_ext_path() {
        String SDCardRoot = null;
        boolean isSD = checkCardState(GameHelper.getInstance().getContext());
        if (isSD) {
            File file = GameHelper.getInstance().getContext()
                    .getExternalFilesDir(null);
            if (file != null) {
                SDCardRoot = file.getAbsolutePath();
            } else {
                SDCardRoot = getWritablePath();
            }
        } else {
            SDCardRoot = getWritablePath();
        }
        return SDCardRoot;
    }

    public static String get_wrt_path() {
        return getWritablePath();
    }

    public static boolean checkCardState(Context con) {
        // True only when the shared external storage state is exactly MEDIA_MOUNTED, so a
        // read-only mount returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public static String get_mmid() {
        String strRet = MMPayUtils.getChannel(GameHelper.getInstance()
                .getContext());
        if (strRet == null) {
            strRet = "";
        }
        return strRet;
    }

    public static String get_mobile() {
        // Unlike the identifier getters above, this passes the Util value through without turning
        // null into an empty string.
        return Util.getServiceNumber();
    }

    /**
     * 获取网络状态
     * 
     * @return 2：wifi，3：以太网，4：蓝牙，1：移动网络已连接，0：无连接
     * **/
    public static int get_net_state() {
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) GameHelper
                .getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that maps to 0.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return 0;
        }
        // Example: an active wifi network gives TYPE_WIFI and returns 2. An active mobile network
        // falls to the last branch and returns 1 only when type 0 reports CONNECTED; otherwise it
        // returns netType, which is still 0.
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            return 2;
        } else if (nType == ConnectivityManager.TYPE_ETHERNET) {
            return 3;
        } else if (nType == ConnectivityManager.TYPE_BLUETOOTH) {
            return 4;
        } else {
            // Any other active type reports 1 only if network type 0 (mobile) exists and is in the
            // CONNECTED state.
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
            if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
                return 1;
            return netType;
        }
    }

    private static String getWritablePath() {
        // Uses the internal app-private files directory, which needs neither a storage permission
        // nor mounted media.
        File dir = GameHelper.getInstance().getContext()
                .getFilesDir();
        return dir.getAbsolutePath();
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName() {
        String appName = "";
        if(GameHelper.getInstance().getContext() != null){
            try {
                PackageManager packageManager = GameHelper.getInstance().getContext()
                        .getPackageManager();
                // The context must be an Activity, because it is cast to reach its Application's
                // package name. The returned name is the manifest application label loaded through
                // loadLabel.
                PackageInfo packageInfo = packageManager.getPackageInfo(((Activity) GameHelper.getInstance().getContext())
                        .getApplication().getPackageName(), 0);
                appName = packageInfo.applicationInfo.loadLabel(GameHelper.getInstance().getContext()
                        .getPackageManager()).toString();
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        
        return appName;
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static boolean checkAppInstall(String pkgName) {
        // Checks through Util.appContext rather than the GameHelper context.
        return com.google.psoffers.Utils.isAppInstalled(Util.appContext, pkgName);
    }

    public static int getPayTimes() {
        return Payment.getPayTimes(GameHelper.getInstance().getContext());
    }

    public static String getCountry() {
        return java.util.Locale.getDefault().getCountry();
    }
    
    
    public static void setStringToPasterBoard(String text) {
        // The copy runs later on the main thread through runOnUiThread, so this returns before the
        // clipboard changes. The context must be an Activity for the cast, and with no context
        // nothing happens.
        if(GameHelper.getInstance().getContext() != null){
            Activity activity = (Activity) GameHelper.getInstance().getContext();
            activity.runOnUiThread(new ClipboardRunnable(text));
        }
    }
    
    public static String getAdvertisingId(){
        // Returns whatever id the advertising-id getter of GameHelper currently holds.
        return GameHelper.getInstance().getAdvertisingIdGetter().getId();
    }
    
    /**
     * "com.google.purchase.channel" takes precedence over "com.evtevel.sdk.channel". The result is
     * "unknow" when metadata exists but neither key is set. It is "" when there is no context, no
     * metadata, or the lookup fails.
     */
    public static String getChannel(){
        String strRet = "";
        Context context = GameHelper.getInstance().getContext();

        if (context != null) {
            try {
                ApplicationInfo appInfo = context
                        .getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (null != appInfo && null != appInfo.metaData) {
                    // Example: metadata holding only com.evtevel.sdk.channel=abc gives abc, and
                    // adding com.google.purchase.channel=xyz makes the second lookup return xyz.
                    strRet = appInfo.metaData.getString(
                            "com.evtevel.sdk.channel", "unknow");
                    strRet = appInfo.metaData.getString(
                            "com.google.purchase.channel", strRet);
                }
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return strRet;
    }

    /**
     * Implemented in native code, so a library providing it must be loaded before the first call,
     * or UnsatisfiedLinkError is thrown.
     */
    public static native String generateSign(String schema, int protocol);
}

/*
 * Produces device identifiers and a model string. getUniqueId prefers the device ID. It tries a
 * vendor telephony class by reflection, then TelephonyManager, and otherwise builds a random
 * 15-digit number ending in a check digit. The serial number and the system_independent meta-data
 * flag are cached in static fields after their first lookup. The flag decides whether
 * getModelOrAll reports the device model or "All".
 */
package com.meizu.gamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.gamesdk.update.ReflectionHelper;

import java.lang.reflect.Method;
import java.util.Random;

public final class PhoneUtils
{
    private static Boolean systemIndependent;

    private static String serialNumber;

    private static String getDeviceId(Context context)
    {
        String deviceId = "";
        try
        {
            if (TextUtils.isEmpty(deviceId))
            {
                try
                {
                    Class[] paramTypes = { Context.class, Integer.TYPE };
                    Object[] args = { context, Integer.valueOf(0) };
                    Class telephonyClass = Class.forName("com.meizu.telephony.MzTelephonymanager");
                    Method method = telephonyClass.getDeclaredMethod("getDeviceId", paramTypes);
                    method.setAccessible(true);
                    deviceId = (String)method.invoke(telephonyClass, args);
                }
                catch (Exception ignored)
                {
                    // 非魅族系统接口不可用时退回系统接口
                }
                if (TextUtils.isEmpty(deviceId))
                {
                    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Errors here, such as a SecurityException when phone-state permission is
                    // missing, reach the outer catch and leave the empty string. This call may
                    // also return null, which getUniqueId handles with isEmpty.
                    deviceId = telephonyManager.getDeviceId();
                }
            }
        }
        catch (Exception localException)
        {
            Log.w("PhoneUtils", localException.getMessage());
        }
        return deviceId;
    }



    /**
     * 获得应用程序唯一ID
     * 优先按IMEI获得, 失败则按伪ID获得.
     */
    public static String getUniqueId(Context context)
    {
        String uniqueId = getDeviceId(context);
        if (TextUtils.isEmpty(uniqueId))
        {
            // Each part is 1000000 plus a value from 0 to 8999999, so it always has exactly 7
            // digits, giving 14 digits before the check digit. A new random value is made on every
            // call that has no device ID.
            String pseudoId = "" + (1000000 + new Random().nextInt(9000000)) + (1000000 + new Random().nextInt(9000000));
            int check = 0;
            int n1 = 0;
            int n2 = 0;
            for (int i = 0; i < pseudoId.toCharArray().length; i++)
            {
                String character = "" + pseudoId.toCharArray()[i];
                int val = Integer.parseInt(character);
                if (i % 2 == 0)
                {
                    check += val;
                }
                else
                {
                    // Odd positions are doubled, and the tens and units digits are summed
                    // separately, as in a Luhn check: a 7 becomes 14, adding 1 to n1 and 4 to n2.
                    int v = val << 1;
                    n1 += v / 10;
                    n2 += v % 10;
                }
            }
            int sum = check + n1 + n2;
            int checksum = sum % 10;
            // The check digit brings the total to a multiple of ten: a sum of 43 leaves remainder
            // 3 and gives check digit 7, while a remainder of 0 stays 0.
            checksum = (checksum == 0) ? 0 : (10 - checksum);
            uniqueId = pseudoId + checksum;
        }
        return uniqueId;
    }

    public static final String getSerialNo()
    {
        // A null result is not cached, so the property is read again on the next call.
        if (serialNumber == null)
            serialNumber = BuildUtils.getSystemProperty("ro.serialno", null);
        return serialNumber;
    }

    /**
     * 读取应用 meta-data 中的 system_independent 标记
     */
    private static boolean isSystemIndependent(Context ctx) {
        if(null == systemIndependent) {
            try{
                ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if(null != appInfo.metaData){
                    systemIndependent = appInfo.metaData.getBoolean("system_independent", false);
                    Log.d("MzUpdateComponent", "sSystemIndependent : " + systemIndependent);
                }

            }catch(Exception e){
                Log.w("isSystemIndependent", e);
            }
            // Missing meta-data or a failed lookup caches false, so the package manager is queried
            // only once.
            if(null == systemIndependent) {
                systemIndependent = false;
            }
        }
        return systemIndependent;
    }

    public static final String getModelOrAll(Context ctx)
    {
        if(isSystemIndependent(ctx)){
            return "All";
        }
        return getModel();
    }

    /**
     * 获得当前手机prudoct
     */
    private static String getModel() {
        String MZ_MODEL = null;
        // International builds skip the vendor field, and an empty or unreadable MZ_MODEL falls
        // back to Build.MODEL.
        if (!BuildUtils.isInternational()) {
            try {
                MZ_MODEL = (String)ReflectionHelper.getStaticField("android.os.BuildExt", "MZ_MODEL");
            } catch (Exception e) {
                MZ_MODEL = null;
            }
        }
        return (TextUtils.isEmpty(MZ_MODEL) ? Build.MODEL : MZ_MODEL);
    }
}

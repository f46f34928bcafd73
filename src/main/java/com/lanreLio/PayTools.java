/*
 * Two stateless checks: which operator the SIM belongs to, read from its operator string, and
 * whether an installer package is recorded for this app.
 */
package com.lanreLio;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

final class PayTools {
    /**
     * SIM operator by MCC+MNC: 1 CMCC, 2 UNICOM, 3 TELECOM, 0 for any other or no SIM.
     */
    static int getOperator(Context context) {
        String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        // Only exact string matches count; a null or empty operator string matches none of them
        // and gives 0.
        if ("46000".equals(op) || "46002".equals(op) || "46004".equals(op) || "46007".equals(op) || "46008".equals(op)) {
            return 1;
        } else if ("46001".equals(op) || "46006".equals(op) || "46009".equals(op)) {
            return 2;
        } else if ("46003".equals(op) || "46005".equals(op) || "46011".equals(op)) {
            return 3;
        }
        return 0;
    }

    /**
     * True when an app market installed this package.
     */
    static boolean isMarketPackage(Activity activity) {
        // getInstallerPackageName returns null when no installer was recorded; any recorded
        // package counts.
        return activity.getPackageManager().getInstallerPackageName(activity.getPackageName()) != null;
    }
}

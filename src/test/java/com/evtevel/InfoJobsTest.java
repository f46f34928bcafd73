/*
 * Robolectric tests, run through the launched AppActivity, of CD-key redemption, custom statistics
 * events and the device and config lookups in Utils. redeem drives the asynchronous key check by
 * pumping the main looper until a new toast appears. The device tests set up shadow telephony,
 * Wi-Fi, connectivity and storage state before reading Utils, and later tests change that state
 * further.
 */
package com.evtevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.dmservice.Payment;
import com.google.dmservice.Util;
import com.google.extra.platform.Utils;

import org.cocos2dx.cpp.AppActivity;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import standin.host.Launch;

// Name order: the last test turns phone-state reading off for the rest of the JVM.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

    /**
     * Returns the latest toast text once the toast count rises, or after ten seconds; on a
     * timeout, the text returned is whatever toast was shown before.
     */
    private static String redeem(AppActivity activity, String code) throws Exception {
        int shown = ShadowToast.shownToastCount();
        activity.useCDKey(code);
        long deadline = System.currentTimeMillis() + 10000;
        while (ShadowToast.shownToastCount() == shown && System.currentTimeMillis() < deadline) {
            // Sleeping gives background work time to finish, and idling the main looper runs
            // whatever that work posted, including the toast.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void a_validCodeIsRedeemed() throws Exception {
        assertEquals("兑换成功", redeem(Launch.appActivity(), "VIP2026"));
    }

    @Test
    public void b_usedUnknownAndEmptyCodesAreRefused() throws Exception {
        AppActivity activity = Launch.appActivity();
        // The same code redeemed twice gives success and then the used message, so the first
        // redemption is remembered.
        assertEquals("兑换成功", redeem(activity, "COIN3000"));
        assertEquals("兑换码已使用", redeem(activity, "COIN3000"));
        // A prefix of a valid code and an empty string are both refused as invalid; neither counts
        // as a partial match.
        assertEquals("兑换码无效", redeem(activity, "COIN"));
        assertEquals("兑换码无效", redeem(activity, ""));
    }

    @Test
    public void c_customEventsReachStatistics() throws Exception {
        AppActivity activity = Launch.appActivity();
        activity.TJCustomEvent("level_start");
        activity.TJCustomEvent("level_end", "3");
        List<String> got = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DataTJ")) {
            got.add(item.msg);
        }
        // The DataTJ log holds the init entry first, then one line per event, with any extra
        // argument appended after a space.
        assertEquals("[init, event level_start, event level_end 3]", got.toString());
    }

    @Test
    public void d_infoCallsAnswerFromDeviceAndConfig() throws Exception {
        AppActivity activity = Launch.appActivity();
        // Device identifiers go onto the shadows first, so the Utils getters read them back.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setSubscriberId("460001234567890");
        phone.setDeviceId("860000000000001");
        phone.setLine1Number("13800000000");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        assertEquals("460001234567890", Utils.get_imsi());
        assertEquals("860000000000001", Utils.get_imei());
        assertEquals("13800000000", Utils.get_mobile());
        assertEquals("02:11:22:33:44:55", Utils.macaddress());
        // These values come from the app's configuration rather than from the device.
        assertEquals("1001", Utils.get_lsn());
        assertEquals("20815", Utils.get_prjid());
        assertEquals("3307", Utils.get_appid());
        assertEquals("com.wb.mtt.mz", Utils.get_package_name());
        assertEquals("1.0.0", Utils.get_app_ver());
        assertEquals("MTT", Utils.getAppName());
        assertEquals("meizu", Utils.getChannel());
        assertEquals("", Utils.get_mmid());
        // With the default shadow connectivity, get_net_state reports 1.
        assertEquals(1, Utils.get_net_state());
        assertEquals(0, Utils.getPayTimes());
        // addPayTimes raises the count that Utils.getPayTimes reads, from 0 to 1.
        Payment.addPayTimes(activity);
        assertEquals(1, Utils.getPayTimes());
        assertTrue(Utils.checkAppInstall("com.wb.mtt.mz"));
        assertFalse(Utils.checkAppInstall("com.example.absent"));
        assertEquals("US", Utils.getCountry());
        assertEquals("", Utils.getAdvertisingId()); // no Play services on this host
        assertEquals(activity.getFilesDir().getAbsolutePath(), Utils.get_wrt_path());
        assertEquals(activity.getFilesDir().getAbsolutePath(), Utils.get_ext_path()); // not mounted
        // Once storage reports mounted, the external path switches to the external files
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), Utils.get_ext_path());
        Utils.setStringToPasterBoard("gift");
        // The idle runs the main-looper work of the clipboard write before the clip is read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gift", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void e_noNetworkGivesZero() throws Exception {
        AppActivity activity = Launch.appActivity();
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // no mobile radio, and a VPN active
        net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        // A connected VPN with no mobile network still gives 0, and so does having no active
        // network at all.
        assertEquals(0, Utils.get_net_state());
        net.setActiveNetworkInfo(null);
        assertEquals(0, Utils.get_net_state());
    }

    @Test
    public void f_phoneStateNotPermittedOrDisabledGivesEmpty() throws Exception {
        AppActivity activity = Launch.appActivity();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setSubscriberId("460001234567890");
        phone.setReadPhoneStatePermission(false); // the phone refuses with SecurityException
        assertEquals("", Utils.get_imsi());
        assertEquals("", Utils.get_imei());
        assertEquals("", Utils.get_mobile());
        phone.setReadPhoneStatePermission(true);
        assertEquals("460001234567890", Utils.get_imsi());
        // After disablePhoneStateRead, the getters return empty even though permission is granted
        // again.
        Util.disablePhoneStateRead();
        assertEquals("", Utils.get_imsi());
    }
}

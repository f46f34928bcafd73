/*
 * Hosts a Unity player and connects it to ad, payment, analytics and CDKey SDK wrappers. Each
 * lifecycle callback is forwarded to EvtevelLoader. onCreate initialises the wrappers, registers
 * an ad-result listener and schedules a splash ad. openAd records the ad's name in the static
 * AdName so the listener can report rewarded-video results back to Unity as "status#name"
 * messages. Most other public methods delegate straight to one wrapper call.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.selnoVio.EvtevelLoader;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.evtevel.CDKey;
import com.evtevel.CoreNative;
import com.evtevel.Notice;
import com.evtevel.Rank;
import com.evtevel.UserAgreement;
import com.evtevel.ad.ADNative;
import com.evtevel.pay.PayNative;
import com.evtevel.tj.TJNative;

import java.util.HashMap;

public class AppActivity extends UnityPlayerActivity {

    private static final String TAG = "AppActivity";
    /**
     * Set in onCreate before init, so the exit task registered there can finish this instance;
     * because it is static it holds the most recently created activity.
     */
    public static Activity activity = null;
    /**
     * Name of the most recently opened ad; the ad listener reads it and AdResultCallUnity resets
     * it to "defult" after sending a result.
     */
    static String AdName = "defult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;//保存当前Activity对象引用

        EvtevelLoader.setResetGameFocusCallback(new Runnable() {
            @Override
            public void run() {
            }
        });
        EvtevelLoader.onActivityCreate(this);
        // init runs after EvtevelLoader.onActivityCreate, so the wrappers start after the loader
        // has been given this activity.
        this.init();

        ADNative.getAdPositionParam("pause", "test");

        //可以设置广告状态监听
        ADNative.setAdParamCallback(new ADManager.AdParamCallback() {
            @Override
            public void onStatusChanged(ADParam param, int adStatus) {
                Log.d(TAG, "onStatusChanged");

            }

            @Override
            public void onRequestAddGameCoin(ADParam param, int type, int num, String tips) {
                Log.d(TAG, "onRequestAddGameCoin");

            }

            @Override
            public void onOpenResult(ADParam param, int resultErrCode) {
                Log.d(TAG, "onOpenResult:" + resultErrCode);
                // Only these two ad names report back to Unity: resultErrCode 0 becomes status 1
                // and any other code becomes 0; results for other ads leave AdName unchanged.
                if (AdName.equals("level_fail_mfzs") || AdName.equals("dj_mfzs")) {
                    if (resultErrCode == 0) {
                        AdResultCallUnity(1);
                        Log.d("AdLog", "Video is successed!");
                    } else {
                        AdResultCallUnity(0);
                        Log.d("AdLog", "Video is failed!");
                    }
                }
            }
        });

        // The splash ad opens 1000 ms after onCreate; new Handler() binds to the looper of the
        // thread running onCreate, so the runnable runs on that same thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ADNative.openAdDefault("splash");
            }
        }, 1000);


    }

    @Override
    protected void onDestroy() {
        // The loader is notified before super.onDestroy, while the other lifecycle hooks notify it
        // after the super call.
        EvtevelLoader.onActivityDestroy(this);
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        EvtevelLoader.onActivityResume(this);
    }

    @Override
    protected void onPause() {

        super.onPause();
        EvtevelLoader.onActivityPause(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        EvtevelLoader.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        EvtevelLoader.onFocusChanged(hasFocus);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EvtevelLoader.onActivityRestart(this);
    }

    @Override
    public void onBackPressed() {
        // Only stops the pay service; super.onBackPressed is not called, so the back key does not
        // close the activity.
        PayNative.stopPayService();
    }

    public void init() {
        // Core and analytics wrappers are initialised before ads and payment.
        CoreNative.init();
        TJNative.init();
        //初始化广告
        ADNative.init();
        //初始化支付
        PayNative.init();

        // Registers the exit routine, which calls CoreNative.exit, then finishes the activity,
        // then ends the process with System.exit(0), so nothing placed after it would run.
        PayNative.postPayTask(new Runnable() {
            @Override
            public void run() {
                //在这里做退出游戏工作 比如保存数据
                CoreNative.exit();
                activity.finish(); //销毁Activity
                System.exit(0); //虚拟机里面终止当前正在运行的APP
            }
        });
    }

    //把广告结果回传给Unity
    public void AdResultCallUnity(int status) {
        // Example: after openAd("dj_mfzs") and a successful result, status 1 produces "1#dj_mfzs"
        // for JavaAndUnity.JavaAdCallBack; AdName is then reset so a later result cannot reuse the
        // name.
        String params = String.format("%d#%s", status, AdName);
        Log.d("AdLog", "params is " + params);
        AdName = "defult";
        //传送数据给Unity
        UnityPlayer.UnitySendMessage("JavaAndUnity", "JavaAdCallBack", params);
    }

    //判断广告是否准备好
    public void isAdReady(final String adType) {
        // The answer is sent as a message rather than returned: "1#splash" when ready or
        // "0#splash" when not, delivered to JavaAndUnity.AndroidAdCheck.
        int isReady;
        if (ADNative.isAdReady(adType)) {
            //告诉Unity广告已准备好
            isReady = 1;
            Log.d("AdLog", adType + " is ready successful ！");

        } else {
            //告诉Unity广告未准备好
            isReady = 0;
            Log.d("AdLog", adType + " is ready Failed ！");

        }
        //传送数据给Unity
        String params = String.format("%d#%s", isReady, adType);
        UnityPlayer.UnitySendMessage("JavaAndUnity", "AndroidAdCheck", params);
    }

    public void openAd(final String adType) {
        // AdName must be set before the ad opens so onOpenResult can tell which ad finished.
        AdName = adType;
        ADNative.openAdDefault(adType);
        Log.d("AdLog", "AdName is " + AdName);
    }

    //关闭广告
    public void closeAd(final String adType) {
        ADNative.closeAd(adType);
    }


    //查询兑换码，结果以Toast显示
    public void useCDKey(final String code) {
        // The message field of the returned data is shown as a toast whatever the outcome.
        CDKey.fetchDhmDataAsync(code, new CDKey.OnFinishListener() {
            @Override
            public void onFinish(CDKey.DhmData data) {
                showToast(data.message);
            }
        });
    }

    /**
     * Returns PayNative's flag for the item unchanged.
     */
    public int getGiftCtrlFlagUse(int itemId) {
        return PayNative.getGiftCtrlFlagUse(itemId);
    }

    public void openExitGame() {
        Log.d("AdText", "openExitGame");
        // The pay service is stopped before the exit_game ad position is opened.
        PayNative.stopPayService();
        ADNative.openAdDefault("exit_game");
    }

    public boolean isSupportExit() {
        return PayNative.isPayAvailable();
    }


    public void openActivity() {
        com.evtevel.Activity.isActivityEnabled();
    }

    public void openActivityNotice() {
        Notice.showNotice();
    }


    public void openRank() {
        Rank.hasBonus();
    }


    public void openUserAgreement() {
        UserAgreement.showUserAgreement();
    }

    /**
     * Three overloads take the item only, the item with an extra string, or the item with an
     * explicit price and extra; each maps to its own PayNative call.
     */
    public void orderPay(int itemId) {
        PayNative.payFeeItem(itemId);
    }

    public void orderPay(int itemId, String extra) {
        PayNative.payFeeItemWithExtra(itemId, extra);
    }

    public void orderPay(int itemId, int price, String extra) {
        PayNative.payWithAmount(itemId, price, extra);
    }

    public boolean isMoreGameBtn() {
        return PayNative.isPayReady();
    }

    public void openMoreGame() {
        PayNative.refreshPayState();
    }


    /**
     * Forwards the event name, and in the next overload a parameter string, to TJNative.
     */
    public void TJCustomEvent(final String name) {
        TJNative.customEvent(name);
    }

    public void TJCustomEvent(final String name, String param) {
        TJNative.customEvent(name, param);
    }

    public void TJCustomEvent(final String name, HashMap<String, String> params) {

    }


    public void ShockPhone() {
    }


    /**
     * Posts to the UI thread so the method can be called from any thread, such as the asynchronous
     * CDKey listener.
     */
    void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

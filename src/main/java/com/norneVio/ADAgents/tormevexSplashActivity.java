/*
 * Shows a full-screen splash ad for the code passed in the launching intent, then closes itself.
 * onCreate lays a full-screen container over the activity, reads the code, and hands both to a
 * FullScreenAd. Its listener ends the activity when the ad is dismissed or fails, with 4000 ms
 * given as the SDK's wait limit.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.tormevex.video.FullScreenAd;
import com.tormevex.video.FullScreenAdListener;

public class tormevexSplashActivity extends Activity {
    private static final String TAG = "TormeVexAgent";
    //启动屏层
    private RelativeLayout mSplashADContainer = null;  // 开屏广告的ViewGroup
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mSplashADContainer == null) {      // 动态添加全屏的RelativeLayout到Activity中
            mSplashADContainer = new RelativeLayout(this);
            this.addContentView(mSplashADContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        mSplashADContainer.removeAllViews();

        Intent intent =getIntent();
        // The code is set by TormevexAgent.openSplash under the same key.
        String code =intent.getStringExtra("splashId");

        new FullScreenAd(this, mSplashADContainer, code, new FullScreenAdListener() {
            @Override
            public void onFullScreenAdShow() {  //全屏广告显示回调

            }

            @Override
            public void onFullScreenAdDismiss() {   //全屏广告关闭回调
                // finish() returns control to the activity that started the splash. Dismissal and
                // failure both end this way, while a show event alone leaves the activity open.
                finish();
            }

            @Override
            public void onFullScreenAdFailed(String s) {    //全屏广告失败回调参数 返回错误信息 String
                Log.i(TAG, "FullScreenAdFailed  " + s);
                finish();
            }
        }, 4000L); //设置最长等待超时时间
    }
}

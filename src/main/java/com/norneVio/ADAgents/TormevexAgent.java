/*
 * Connects the ad manager's load, open and close calls for splash, banner, interstitial and video
 * ads to the tormevex SDK, and reports results back through status methods on each ADParam. Splash
 * and banner loads succeed at once, and the real work happens at open time. Interstitials are
 * built and fetched per param and kept in a map keyed by param id. Video uses the SDK singleton
 * with one listener: ready and failure events go to every loaded param, while play events go only
 * to the param being played.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.tormevex.video.AdBanner;
import com.tormevex.video.AdBannerListener;
import com.tormevex.video.InterstitialAd;
import com.tormevex.video.InterstitialAdListener;
import com.tormevex.video.TormeVexVideo;
import com.tormevex.video.VideoAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter that drives the tormevex SDK through the BaseADAgent callbacks. Each ADParam learns its
 * load and open state only through its status methods.
 */
public class TormevexAgent extends BaseADAgent {
    private static final String TAG = "TormeVexAgent";
    public final static String AGENTNAME = "tormevex";

    @Override
    public String getAgentName() { return AGENTNAME; }

    @Override
    public boolean init(Activity activity)
    {
        super.init(activity);
        // Initialization finishes synchronously. No SDK setup runs here, so callers see init
        // complete before any ad is loaded.
        onInitFinish();
        return true;
    }

    @Override
    public void loadAdSource(ADSourceParam param)
    {

    }

    @Override
    public void loadSplash(final ADParam param)
    {
        // Nothing is fetched here. The splash ad is requested only when tormevexSplashActivity
        // opens.
        param.setStatusLoadSuccess();
    }

    @Override
    public void openSplash(final ADParam param)
    {
        Intent i = new Intent(mActivity, tormevexSplashActivity.class);
        // The key "splashId" must match the one read in tormevexSplashActivity.
        i.putExtra("splashId",param.getCode());
        mActivity.startActivity(i);
    }

    //**********------------  banner -------------************
    private RelativeLayout mBannerAdContainer = null;  // 广告条的ViewGroup
    private AdBanner mAdbanner = null;

    @Override
    public void loadBanner(final ADParam param)
    {
        if (mBannerAdContainer == null)
        {
            // One full-screen RelativeLayout is laid over the activity's content the first time a
            // banner is loaded. Later loads reuse it, so it is the shared parent for every banner
            // this agent shows.
            mBannerAdContainer = new RelativeLayout(mActivity);
            mActivity.addContentView(mBannerAdContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        }
        param.setStatusLoadSuccess();
    }

    @Override
    public void openBanner(final ADParam param)
    {
        final String adCode = param.getCode();

        // The current banner is held aside so it is detached and destroyed only when the new one
        // is about to be added. This keeps repeated opens from stacking banners in the container.
        AdBanner oldBanner = mAdbanner;
        mAdbanner = new AdBanner(mActivity,adCode);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        int adH = ADManager.getInstance().getBannerHRelativeLayout();
        int adv = ADManager.getInstance().getBannerVRelativeLayout();
        // Both rules come from ADManager and place the wrap-content banner inside the full-screen
        // container, one rule per axis.
        layoutParams.addRule(adH);
        layoutParams.addRule(adv);
        mAdbanner.setLayoutParams(layoutParams);

        if(mBannerAdContainer!=null && mAdbanner!=null) {
            if (oldBanner != null && oldBanner.getParent() != null) {
                ((ViewGroup)oldBanner.getParent()).removeView(oldBanner);
                oldBanner.destroy();
            }
            mBannerAdContainer.addView(mAdbanner);
        }
        else param.openFail();

        // openSuccess comes from onAdShow, not from adding the view. A banner that never renders
        // leaves the param waiting for onAdShow or onAdError.
        mAdbanner.setAdBannerListener(new AdBannerListener() {
            @Override
            public void onAdShow(Object o) {
                Log.i(TAG, "banner-onAdShow-"+o.toString());
                param.openSuccess();
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "banner-onAdClick");
                param.onClicked();
            }

            @Override
            public void onAdError(String s) {
                Log.i(TAG, "banner-onAdError-"+s);
                param.openFail();
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "banner-onAdClose");
                param.setStatusClosed();
            }
        });
    }

    @Override
    public void closeBanner(final ADParam param)
    {
        // Closing removes the banner from whatever parent holds it and destroys it. The param is
        // marked closed only when a banner exists.
        if (mAdbanner != null)
        {
            if(mAdbanner.getParent() != null)
                ((ViewGroup)mAdbanner.getParent()).removeView(mAdbanner);
            mAdbanner.destroy();
            param.setStatusClosed();
        }
    }

    //**********------------  interstitial ad -------------************

    private HashMap<Integer, InterstitialAd> mInterstitialAdMap = new HashMap<Integer, InterstitialAd>();

    @Override
    public void loadIntersitial(final ADParam param)
    {
        final String adId = param.getCode();
        // Each load makes a new InterstitialAd whose listener is bound to this param, so SDK
        // events for that ad change only this param's status.
        InterstitialAd intersitialAd = new InterstitialAd(mActivity, adId);
        intersitialAd.setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialAdReady() {
                Log.i(TAG, "InterstitialAd AdReady");
                param.setStatusLoadSuccess();
            }

            @Override
            public void onInterstitialAdShow() {
                Log.i(TAG, "InterstitialAd AdShow");
                param.setStatusOpened();
            }

            @Override
            public void onInterstitialAdClick() {
                Log.i(TAG, "InterstitialAd AdClick");
                param.onClicked();
            }

            @Override
            public void onInterstitialAdFailed(String s) {
                Log.i(TAG, "InterstitialAd AdFailed  " + s);
                param.setStatusLoadFail();
            }

            @Override
            public void onInterstitialAdClose() {
                Log.i(TAG, "InterstitialAd AdClose");
                param.setStatusClosed();
            }
        });

        //请求加载插屏广告
        intersitialAd.loadInterstitialAd();
        // Stored by param id once loading starts. A later load with the same id replaces the
        // entry, and openIntersitial looks it up by that id.
        mInterstitialAdMap.put(param.getId(), intersitialAd);
    }

    @Override
    public void openIntersitial(final ADParam param)
    {
        InterstitialAd intersitialAd = mInterstitialAdMap.get(param.getId());
        if(intersitialAd != null) {
            // openSuccess is reported right after the show request, and setStatusOpened follows
            // later from onInterstitialAdShow. An id that was never loaded finds no entry and
            // fails.
            intersitialAd.showInterstitialAd(mActivity);
            param.openSuccess();
        }
        else
            param.openFail();
    }

    @Override
    public void closeIntersitial(final ADParam param)
    {

    }

    //**********------------  offerwall -------------************
    @Override
    public void loadOfferWall(final ADParam param)
    {
    }


    @Override
    public void openOfferWall(final ADParam param)
    {
    }


    //**********------------  video -------------************
    boolean isVideoInited = false;
    /**
     * Holds every param passed to loadVideo, in call order. Ready and failure events update all of
     * them, while play events touch only the one whose id equals adParamOpenedId.
     */
    List<ADParam> adParamList = new ArrayList<>();

    @Override
    public void loadVideo( final ADParam param)
    {
        String adId = param.getCode();

        adParamList.add(param);
        // The SDK is initialized once. A load failure clears isVideoInited, so the next loadVideo
        // initializes it again.
        if(isVideoInited ==false) {
            // Only the code of the param that triggers initialization reaches the SDK. Later loads
            // pass no code and only call fetchedVideoAd.
            TormeVexVideo.getInstance().init(mActivity, adId, new VideoAdListener() {
                @Override
                public void onVideoAdReady() {  //视频广告已经加载完成
                    Log.i(TAG, "onVideo-AdReady");
                    for (ADParam item : adParamList) {
                        item.setStatusLoadSuccess();
                    }
                }

                @Override
                public void onVideoAdFailed(String s) {   //加载视频信息失败
                    Log.i(TAG, "onVideo-AdFailed  " + s);
                    TormeVexVideo.getInstance().fetchedVideoAd();//可以重新拉取视频信息
                    for (ADParam item : adParamList) {
                        item.setStatusLoadFail();
                    }
                    isVideoInited =false;
                }

                @Override
                public void onVideoAdPlayFailed(String s) {     //视频播放失败
                    Log.i(TAG, "onVideo-AdPlayFailed  "+s);
                    for (ADParam item : adParamList) {
                        // Only the currently opened id receives the play failure. Other loaded
                        // params keep their load status.
                        if(item.getId() == adParamOpenedId)
                            item.openFail();
                    }
                }

                @Override
                public void onVideoAdPlayProgress(int position, int duration) {

                }

                @Override
                public void onVideoAdPlayComplete() {   //视频广告播放完成
                    Log.i(TAG, "onVideo-AdPlayComplete");
                    for (ADParam item : adParamList) {
                        if(item.getId() == adParamOpenedId)
                            item.setStatusOpened();
                    }
                }

                @Override
                public void onVideoAdClose() {  //视频广告已经关闭
                    Log.i(TAG, "onVideo-AdClose");
                    TormeVexVideo.getInstance().fetchedVideoAd();//重新拉取视频广告
                    for (ADParam item : adParamList) {
                        // Example: params with ids 3 and 5 are loaded and openVideo(5) runs. On
                        // close, param 5 gets openSuccess, then setStatusClosed, and is removed
                        // below, while param 3 stays for the next ready event.
                        if(item.getId() == adParamOpenedId) {
                            item.openSuccess();
                            item.setStatusClosed();
                        }
                    }
                    // 按ID移除已播放的广告参数
                    for (Iterator<ADParam> it = adParamList.iterator(); it.hasNext(); ) {
                        if (it.next().getId() == adParamOpenedId)
                            it.remove();
                    }
                }
            });
        }
        isVideoInited =true;

        //请求加载视频广告
        TormeVexVideo.getInstance().fetchedVideoAd();
    }

    /**
     * Static, so it holds the id from the most recent openVideo across all instances. The video
     * callbacks compare against it to find the param being played.
     */
    static int adParamOpenedId;
    @Override
    public void openVideo( final ADParam param)
    {
        adParamOpenedId = param.getId();
        //检查是否有缓存视频广告信息
        if(TormeVexVideo.getInstance().isVideoReady())
        {
            // With no cached video, the else branch reports the open failed and refetches.
            TormeVexVideo.getInstance().playVideoAd();
        }else {
            param.openFail();
            TormeVexVideo.getInstance().fetchedVideoAd(); //重新拉取视频广告是否有缓存
        }
    }

    @Override
    public void closeVideo(final ADParam param)
    {

    }

}

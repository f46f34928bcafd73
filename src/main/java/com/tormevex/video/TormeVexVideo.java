/*
 * Singleton that requests one video ad, caches its video file and then launches VideoAdActivity to
 * play it. fetchedVideoAd posts a JSON request through HttpUtil with task id 256. onResult checks
 * the reply and queues TormeVexVideoLoader on a one-thread pool; the loader downloads and verifies
 * the file and messages TormeVexVideoHandler, which marks the ad ready or fetches again. The
 * static adViewState moves from Default to Request on a fetch and to Ready from the handler. It
 * returns to Default on any failure or once playVideoAd starts the activity. init must run first,
 * because the fetch reads magic_key and the loader needs the pool.
 */
package com.tormevex.video;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.tormevex.video.net.HttpUtil;
import com.tormevex.video.net.TaskEntity;
import com.tormevex.video.utils.SDKLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 使用方式
 * 1>调用init()方法初始化
 * 2>调用fetchedVideoAd()方法请求视频广告
 * 3>播放之前，需要调用isVideoReady()查看视频广告是否可播放了
 * 4>在合适的时机调用playVideoAd()播放视频广告
 */
public class TormeVexVideo implements TaskEntity.OnResultListener {

	private static volatile TormeVexVideo instance;

	/**
	 * Because the pool has a single worker, at most one video download runs at a time.
	 */
	private ThreadPoolExecutor mThreadPool;
	
	Context context;
	String TAG = "TormeVexVideo";

	private String magic_key;
	VideoAdListener videoAdListener;
	Ad adEntity;
	/**
	 * Counts consecutive loader failures. TormeVexVideoHandler fetches again while the count stays
	 * at 3 or below, and resets it once a video is ready.
	 */
	int retryTimes = 0;
	/**
	 * The handler binds to the looper of the thread that first calls getInstance, so the loader's
	 * background results are handled on that thread.
	 */
	Handler mHandler = new TormeVexVideoHandler(this);

	static final int Default_State = 0;
	static final int Request_State = 1;
	static final int Ready_State = 2;
	/**
	 * Read by fetchedVideoAd, isVideoReady and playVideoAd and written from several callbacks; it
	 * is volatile so each write is seen across threads.
	 */
	protected volatile static int adViewState = Default_State;

	private Runnable loadVideo = new TormeVexVideoLoader(this);

	private TormeVexVideo() {

	}

	public static synchronized TormeVexVideo getInstance() {
		if (instance == null) {
			synchronized (TormeVexVideo.class) {
				if (instance == null) {
					instance = new TormeVexVideo();
				}
			}
		}
		return instance;
	}

	public TormeVexVideo init(Context context, String magic_key, VideoAdListener videoAdListener){
		init(context, magic_key);
		this.videoAdListener = videoAdListener;
		// The constructor is private, so this object is always the singleton and returning
		// instance returns this.
		return instance;
	}
	
	private void init(Context context, String magic_key) {
		this.context = context;
		this.magic_key = magic_key;
		AdManager.getInstance().initAdManager(context);

		// 初始化线程池
		if (mThreadPool == null) {
			// The pool is built only on the first init; later init calls keep the existing pool.
			int threadCount = 1;
			mThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(threadCount);
		}
	}

	public VideoAdListener getVideoAdListener() {
		return videoAdListener;
	}

	/**
	 * 获取广告。
	 * 如果尚处在获取广告过程中不启动获取广告的线程
	 */
	public void fetchedVideoAd() {
		// Only a request already in flight is skipped. A ready ad is still refetched, and the new
		// ad replaces it.
		if (adViewState == Request_State)
			return;

		try {
			// 改状态为正在请求网络状态
			adViewState = Request_State;
			JSONObject json = new JSONObject();
			JSONObject ad = new JSONObject();
			ad.put(ParserTags.magic_key, this.magic_key);
			ad.put(ParserTags.ad_type, 1);
			json.put(ParserTags.ad, ad);

			// The request is sent only when both App.app and Device.device exist. Otherwise the
			// failure is reported at once and the state is reset, so a later fetch is not blocked.
			if (App.app != null && Device.device != null) {
				json.put(ParserTags.app, App.app);
				json.put(ParserTags.device, Device.device);
			} else {
				if(videoAdListener != null)
					videoAdListener.onVideoAdFailed("参数错误");
				adViewState = Default_State;
				return;
			}

			json.put(ParserTags.pv, 2);

			SDKLog.e("fetchedVideoAd", json.toString());
			
			// Task id 256 is the tag that onResult and onError check to recognise this request;
			// AdParser builds the Ad from the reply.
			HttpUtil.addTaskToQueueHead("http://ads.example/Api/AdTrack/index", new StringEntity(json.toString(),"utf-8"),
					null, 256, new AdParser(),
					this);
		} catch (Exception e) {
			// Any exception while building or queuing the request resets the state, so the
			// Request_State guard above does not block future fetches.
			if(videoAdListener != null)
				videoAdListener.onVideoAdFailed("参数错误");
			adViewState = Default_State;
		}

	}

	/** 视频广告是否准备好了可以播放了 */
	public boolean isVideoReady() {
		return adViewState == Ready_State;
	}

	/**
	 * 显示视频广告，展示之前必须调用isVideoReady()方法
	 */
	public void playVideoAd() {
		try {
			// Only Ready_State gets past this check, which is why callers test isVideoReady first.
			if (adViewState == Request_State || adViewState == Default_State) {
				return;
			}
			if (context == null || adEntity == null) {
				return;
			}

			// The impression and click lists each merge the ad's general trackers with its video
			// trackers, general entries first.
			List<String> imp_list = new ArrayList<String>();
			List<String> click_list = new ArrayList<String>();
			List<String> video_start_list = new ArrayList<String>();
			boolean is_touch;

			List<String> down_succ_list = new ArrayList<String>();
			List<String> install_succ_list = new ArrayList<String>();
			List<String> active_list = new ArrayList<String>();

			imp_list.addAll(adEntity.imp);
			imp_list.addAll(adEntity.video_imp);

			click_list.addAll(adEntity.click);
			click_list.addAll(adEntity.video_click);

			video_start_list.addAll(adEntity.video_start);

			is_touch = adEntity.is_touch == 1;

			down_succ_list.addAll(adEntity.down_succ);
			install_succ_list.addAll(adEntity.install_succ);
			active_list.addAll(adEntity.active);

			Intent intent = new Intent(context, VideoAdActivity.class);
			// The casts pick the Serializable overload of putExtra, which ArrayList satisfies.
			intent.putExtra(ParserTags.imp, (Serializable) imp_list);
			intent.putExtra(ParserTags.click, (Serializable) click_list);
			intent.putExtra(ParserTags.video_start, (Serializable) video_start_list);
			intent.putExtra(ParserTags.is_touch, is_touch);

			intent.putExtra(ParserTags.down_succ, (Serializable) down_succ_list);
			intent.putExtra(ParserTags.install_succ, (Serializable) install_succ_list);
			intent.putExtra(ParserTags.active, (Serializable) active_list);
			
			intent.putExtra(ParserTags.html, adEntity.video_html);
			intent.putExtra(ParserTags.video_hurl, adEntity.video_hurl);
			intent.putExtra(ParserTags.lpg, adEntity.lpg);
			intent.putExtra(ParserTags.video_url, adEntity.video_url);

			intent.putExtra(ParserTags.pkg, adEntity.pkg);
			intent.putExtra(ParserTags.notify, adEntity.notify);
			intent.putExtra(ParserTags.app_name, adEntity.app_name);

			// NEW_TASK lets startActivity work when context is not an Activity, for example an
			// application context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(intent);
			// Starting the activity uses up the ad, so another fetchedVideoAd is needed before the
			// next play.
			adViewState = Default_State;
		}catch(Throwable e){
			e.printStackTrace();
			if(videoAdListener != null)
				videoAdListener.onVideoAdFailed(e.getMessage());
			adViewState = Default_State;
		}
	}

	@Override
	public void onResult(Object out) {
		TaskEntity entity = (TaskEntity)out;
		if(entity.taskId == 256){
			Ad ad = (Ad) entity.outObject;
			// A null outObject means the parser produced no Ad, which is reported as not found.
			if (ad == null) {
				if(videoAdListener != null)
					videoAdListener.onVideoAdFailed("Video Ad not found");
				adViewState = Default_State;
				return;
			}
			// Code 0 means success; any other code passes the server's msg to the listener.
			if (ad.code == 0) {
				if(TextUtils.isEmpty(ad.video_url)){
					if(videoAdListener != null)
						videoAdListener.onVideoAdFailed("video url error");
					adViewState = Default_State;
					return;
				}
				
				// The state stays at Request_State while the loader runs, so new fetches are
				// refused until the handler settles it.
				adEntity = ad;

				/** 链接不空情况下顺着往下面执行 */
				loadVideo();
			} else {
				if(videoAdListener != null)
					videoAdListener.onVideoAdFailed(ad.msg);
				adViewState = Default_State;
			}
		}
		
	}

	private void loadVideo() {
		// 放进队列中下载
		if (!mThreadPool.getQueue().contains(loadVideo))
			mThreadPool.execute(loadVideo);
	}

	@Override
	public void onError(Object out) {
		TaskEntity entity = (TaskEntity)out;
		// Network errors for task 256 report errorMsg and reset the state; other task ids are
		// ignored.
		if(entity.taskId == 256){
			if(videoAdListener != null)
				videoAdListener.onVideoAdFailed(entity.errorMsg.errorMessage);
			adViewState = Default_State;
		}

	}

}

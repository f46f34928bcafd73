/*
 * Reads everything it needs from intent extras: the cached video path is DL_PATH plus the MD5 of
 * video_url, and the tracking lists arrive as serializable ArrayLists. Impression tracking fires
 * as soon as the path is set and start tracking fires when playback is prepared; after that, a
 * one-second loop reports progress until completion, error or destroy. On completion, an end card
 * replaces the video. A click reports click tracking, then either downloads the package or opens
 * the landing page. Clicks come from any end card link, or from the video itself when is_touch is
 * set.
 */
package com.tormevex.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.tormevex.video.utils.MD5;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 全屏播放缓存好的视频广告，播放完显示结束页；播放结果回调TormeVexVideo的VideoAdListener
 */
public class VideoAdActivity extends Activity {

	private FrameLayout root;
	private VideoView videoView;
	private VideoAdListener listener;
	private final Handler handler = new Handler();
	/** 点击记录和监测上报同广告页面 */
	private final JavaScriptInterface jsInterface = new JavaScriptInterface(this);
	/**
	 * Set only on completion; it controls whether back closes the activity.
	 */
	private boolean completed;

	/**
	 * Reposts itself every 1000 ms and runs until removeCallbacks, so every exit path must remove
	 * it.
	 */
	private final Runnable progress = new Runnable() {
		@Override
		public void run() {
			if (listener != null)
				listener.onVideoAdPlayProgress(videoView.getCurrentPosition(), videoView.getDuration());
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Taken once, at creation; when it is null, play events are not reported.
		listener = TormeVexVideo.getInstance().getVideoAdListener();
		final Intent in = getIntent();

		root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		videoView = new VideoView(this);
		root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		setContentView(root);

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoView.start();
				sendTrack(in, ParserTags.video_start);
				// The first report comes right away, at a position near zero, for example (0,
				// 30000) for a 30 second video.
				handler.post(progress);
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				handler.removeCallbacks(progress);
				completed = true;
				if (listener != null)
					listener.onVideoAdPlayComplete();
				showEndCard(in);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				handler.removeCallbacks(progress);
				if (listener != null)
					listener.onVideoAdPlayFailed("play error " + what + "/" + extra);
				finish();
				// Returning true marks the error as handled, so MediaPlayer does not call the
				// completion listener as well.
				return true;
			}
		});
		if (in.getBooleanExtra(ParserTags.is_touch, false)) {
			videoView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Acts only when the finger lifts, and consumes every event, so the view's own
					// onTouchEvent is never called.
					if (event.getAction() == MotionEvent.ACTION_UP)
						onAdClick(in);
					return true;
				}
			});
		}
		videoView.setVideoPath(DownloadService.DL_PATH + MD5.getMD5(in.getStringExtra(ParserTags.video_url)));
		// Reported right after the path is set, before playback has been prepared.
		sendTrack(in, ParserTags.imp);
	}

	/** 结束页：html，没有时打开video_hurl；右上角关闭按钮 */
	private void showEndCard(final Intent in) {
		WebView endCard = new SQWebView(this);
		endCard.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				onAdClick(in);
				return true;
			}
		});
		String html = in.getStringExtra(ParserTags.html);
		// An empty or missing html falls back to loading video_hurl.
		if (!TextUtils.isEmpty(html))
			endCard.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
		else
			endCard.loadUrl(in.getStringExtra(ParserTags.video_hurl));
		// Removes the VideoView, so only the end card and the close button remain.
		root.removeAllViews();
		root.addView(endCard, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		try {
			ImageButton close = new ImageButton(this);
			close.setBackgroundDrawable(Drawable.createFromStream(getAssets().open("tormevex_close.png"),
					"tormevex_close.png"));
			// 33 dp converted to pixels, so density 3 gives 99 px; the margins of 13 are raw
			// pixels.
			int size = (int) (33 * getResources().getDisplayMetrics().density);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.TOP);
			params.setMargins(0, 13, 13, 0);
			root.addView(close, params);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					close();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 播放中不能返回，结束页时返回等于关闭 */
	@Override
	public void onBackPressed() {
		// Before completion back does nothing, because super is not called.
		if (completed)
			close();
	}

	private void close() {
		if (listener != null)
			listener.onVideoAdClose();
		finish();
	}

	/** 点击：发送点击上报；有包名时记录并下载安装，否则浏览器打开落地页 */
	private void onAdClick(Intent in) {
		sendTrack(in, ParserTags.click);
		String lpg = in.getStringExtra(ParserTags.lpg);
		String pkg = in.getStringExtra(ParserTags.pkg);
		// A non-empty pkg means an app download: a record is stored through the interface, then
		// DownloadService fetches lpg.
		if (!TextUtils.isEmpty(pkg)) {
			Ad ad = new Ad();
			ad.lpg = lpg;
			ad.pkg = pkg;
			ad.down_succ = getList(in, ParserTags.down_succ);
			ad.install_succ = getList(in, ParserTags.install_succ);
			ad.active = getList(in, ParserTags.active);
			ad.notify = in.getIntExtra(ParserTags.notify, 0);
			ad.app_name = in.getStringExtra(ParserTags.app_name);
			jsInterface.insertDownloadRecord(this, ad);
			Bundle bundle = new Bundle();
			bundle.putString(ParserTags.lpg, lpg);
			bundle.putString(ParserTags.pkg, pkg);
			DownloadService.actionDownloadService(this, "b", bundle);
		} else {
			// With no package, lpg goes to whatever app handles ACTION_VIEW; the call is made from
			// the activity, so no new-task flag is needed.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lpg)));
		}
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<String> getList(Intent in, String key) {
		ArrayList<String> list = (ArrayList<String>) in.getSerializableExtra(key);
		// A missing extra becomes a new empty list, so sendTrack and the Ad fields never receive
		// null.
		return list == null ? new ArrayList<String>() : list;
	}

	private void sendTrack(Intent in, String key) {
		jsInterface.sendTrack(getList(in, key));
	}

	@Override
	protected void onDestroy() {
		// Covers exits where neither completion nor error fired, such as the activity being
		// destroyed mid-play.
		handler.removeCallbacks(progress);
		super.onDestroy();
	}

}

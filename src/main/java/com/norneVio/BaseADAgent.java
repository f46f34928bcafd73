package com.norneVio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.wb.plugin.Plugin;

public abstract class BaseADAgent implements Plugin {
	
	public class ADAgentRecord {
		private SharedPreferences sharedPreferences = null;
		public ADAgentRecord(Context context, String agentName) {
			sharedPreferences = context.getSharedPreferences(agentName, Activity.MODE_PRIVATE);
			long preTimeMillis = sharedPreferences.getLong("currentTimeMillis", 0);
			long currentTimeMillis = System.currentTimeMillis();
			// The day's count starts at the first launch and again a day later, not at every launch.
			if (currentTimeMillis - preTimeMillis > 1 * 24 * 60 * 60 * 1000)
				sharedPreferences.edit().putLong("currentTimeMillis", currentTimeMillis).commit();
			long diff = currentTimeMillis - preTimeMillis;
			if(preTimeMillis > 0 && diff > 1 * 24 * 60 * 60 * 1000) {
				reset();
			}
		}
		
		public void recordClicked() {
			int num = sharedPreferences.getInt("Clicked", 0);
			sharedPreferences.edit().putInt("Clicked", ++num).commit();
		}
		
		public int getClicked() {
			return sharedPreferences.getInt("Clicked", 0);
		}

		public void reset() {
			sharedPreferences.edit().putInt("Clicked", 0).commit();
		}
		
		public boolean isReachLimit(int num) {
			return num > 0 && getClicked() > num;
		}
	}
	
	protected Activity mActivity = null;
	private boolean mIsInited = false;
	
	public abstract String getAgentName();
	public abstract void loadAdSource(ADSourceParam param);
	public abstract void loadBanner(ADParam param);
	public abstract void loadIntersitial(ADParam param);
	public abstract void loadSplash(ADParam param);
	public abstract void loadOfferWall(ADParam param);
	public abstract void loadVideo(ADParam param);
	
	public abstract void openBanner(ADParam param);
	public abstract void openIntersitial(ADParam param);
	public abstract void openSplash(ADParam param);
	public abstract void openOfferWall(ADParam param);
	public abstract void openVideo(ADParam param);
	
	public abstract void closeBanner(ADParam param);
	public abstract void closeIntersitial(ADParam param);
	public abstract void closeVideo(ADParam param);
	
	public void resetGameFocus() {
		ADManager.getInstance().resetGameFocus();
	}
	
	public boolean IsInited() {
		return mIsInited;
	}
	
	public void checkAd(ADParam param) {
		
	}
	/**
	 * call it in subclass
	 * @param appActivity
	 */
	public boolean init(Activity appActivity) {
		mActivity = appActivity;
		return true;
	}
	/**
	 * call it when init Ad Agent finish;
	 */
	public void onInitFinish() {
		mIsInited = true;
		ADManager.getInstance().onADAgentInitFinish(this);
	}
	
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onResume(Activity activity) {
		
	}

	@Override
	public void onPause(Activity activity) {
		
	}

	@Override
	public void onDestroy(Activity activity) {
		
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		
	}

}

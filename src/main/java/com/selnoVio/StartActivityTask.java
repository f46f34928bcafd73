/*
 * Delayed step of EvtevelStartActivity.openTargetActivity: after the splash delay, it launches the
 * named activity and finishes the start activity.
 */
package com.selnoVio;

/**
 * Activity启动线程
 *
 */
final class StartActivityTask implements Runnable{

	private EvtevelStartActivity activity;
	
	private String className;
	
	StartActivityTask(EvtevelStartActivity evtevelStartActivity, String className) {
		this.activity = evtevelStartActivity;
		this.className = className;
	}
	
	@Override
	public final void run() {
		this.activity.launchActivity(this.className);
		this.activity.finish();
	}
}

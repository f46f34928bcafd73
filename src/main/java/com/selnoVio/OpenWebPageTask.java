package com.selnoVio;

import android.content.Intent;

import com.google.dmservice.Defender;
import com.google.psoffers.PsWebView;

/**
 * 打开网页线程
 *
 */
final class OpenWebPageTask implements Runnable{

	private CoreManager manager;

	private String url;
	
	OpenWebPageTask(CoreManager coreManager, String url) {
		this.manager = coreManager;
		this.url = url;
	}
	
	@Override
	public final void run() {
		// Opens the URL in PsWebView, passed as field url of a Defender extra under the key "info".
		Intent intent = new Intent(this.manager.getActivity() , PsWebView.class);
		Defender info = new Defender();
		info.url = this.url;
		intent.putExtra("info", info);
		this.manager.getActivity().startActivity(intent);
	}
}

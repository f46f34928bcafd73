/*
 * Routes ad requests from the game to pluggable ad agent classes. When the application attaches,
 * loadAgents gathers candidate class names from the app's dex entries and from asset XML. After
 * activityOnCreate has stored the activity, init creates each agent on the UI thread and keeps
 * only those whose init succeeds in mADAgentList. Later load, open, close and check requests are
 * posted to the UI thread, matched to agents by case-insensitive name and dispatched by ad type.
 * Agent events come back through AdParamCallback or native calls, and activity lifecycle events
 * are forwarded to every kept agent.
 */
package com.norneVio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.wb.plugin.PluginManager;

import dalvik.system.DexFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ADManager {
	private static final String TAG = "ADManager";
	private static ADManager mInstance;

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static ADManager getInstance() {
		if (mInstance == null) {
			mInstance = new ADManager();
		}
		return mInstance;
	}
	/**
	 * This list is static, so it is shared by every instance; loadAgents clears and refills it,
	 * and init reads it once to create the agents.
	 */
	final static List<String> mADAgentClassNameList = new ArrayList<String>();

	protected String mOpenActivityName = "";

	public String getOpenActivityName() {
		return mOpenActivityName;
	}

	public void setOpenActivityName(String openActivityName) {
		this.mOpenActivityName = openActivityName;
	}

	/**
	 * The game supplies this interface. Each method is invoked on the UI thread, and only when
	 * both a callback and an activity are set; otherwise the event is dropped.
	 */
	public interface AdParamCallback {
		void onStatusChanged(ADParam param, int adStatus);
		void onOpenResult(ADParam param, int resultErrCode);
		void onRequestAddGameCoin(ADParam param, int type, int num, String tips);
	}

	/**
	 * This list holds only agents whose init returned true, and it is the list every dispatch and
	 * lifecycle method walks, in insertion order.
	 */
	List<BaseADAgent> mADAgentList = new ArrayList<BaseADAgent>();
	boolean mIsInited = false;
	/**
	 * Counts onADAgentInitFinish reports; onInitFinish compares it with the size of mADAgentList.
	 */
	int mInitedAgentNum = 0;

	Application mApplication = null;
	Activity mActivity = null;
	Runnable mOnAdInitFinishRunnable = null;
	Runnable mOnResetGameFocusRunnable = null;
	AdParamCallback mAdParamCallback = null;
	/**
	 * Application
	 */
	public void applicationAttachBaseContext(Application application, Context context) {
		// The application is stored before loadAgents runs because loadAgents reads the package
		// code path and the assets through it.
		mApplication = application;

		loadAgents();
	}

	public void applicationOnCreate(Application application) {
		mApplication = application;
		PluginManager.getInstance().init( mApplication);
	}

	/**
	 * Activity
	 */
	public void activityOnCreate(Activity act) {
		// Must be called before init: init returns at once while mActivity is null, and every
		// UI-thread dispatch below also needs it.
		mActivity = act;
	}

	/**
	 * Builds the candidate class-name list from two sources: classes directly inside
	 * com.norneVio.ADAgents whose simple name contains "Agent", then the "agentname" element of each
	 * XML under wbADFiles. Failures are only logged, and whatever was gathered so far is kept.
	 */
	private void loadAgents() {
		mADAgentClassNameList.clear();

		try {
			// 取得所有类名
			DexFile dexfile = new DexFile(mApplication.getPackageCodePath());
			// 使用DexFile类的entries()方法返回Enumeration<String>
			try {
				Enumeration<String> enumeration = dexfile.entries();
				while (enumeration.hasMoreElements()) {// 循环判断类
					String className = enumeration.nextElement();
					// This is a substring test; the check below then keeps only direct members.
					// For example, a remainder of "sub.XAgent" is rejected because it contains a
					// dot, and "XAgent$1" is rejected because it contains "$".
					if (className.contains("com.norneVio.ADAgents")) {// 包名/类名
						// Example: "com.norneVio.ADAgents.GDTAgent" gives "GDTAgent"; the +1 skips the
						// dot.
						String subClassName = className.substring("com.norneVio.ADAgents".length() + 1);
						if (!subClassName.contains(".") && !subClassName.contains("$") && subClassName.contains("Agent")) {
							mADAgentClassNameList.add(className);
						}
					}
				}
			} finally {
				// The dex file is closed in finally so it is released even if enumeration throws;
				// the outer catch only logs the error.
				dexfile.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			String[] fileNames = mApplication.getAssets().list(ADDef.AD_FILES_PATH);//获得Assets的文件列表
			if (fileNames != null && fileNames.length > 0) {
				//遍历Assets所有文件的名字
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				for (String name : fileNames) {
					// Only .xml files are parsed, and each one contributes at most the first
					// agentname element under its root.
					if (name.endsWith(".xml")) {
						InputStream xmlStream = mApplication.getAssets().open(ADDef.AD_FILES_PATH + "/" + name);
						Document doc;
						try {
							doc = factory.newDocumentBuilder().parse(xmlStream);
						} finally {
							// A read or parse failure propagates to the catches outside the loop,
							// so any later XML files are skipped, while the names already gathered
							// stay in the list.
							xmlStream.close();
						}
						Element root = doc.getDocumentElement();
						if (root != null) {
							Element agentNameNode = (Element) root.getElementsByTagName("agentname").item(0);
							if (agentNameNode != null) {
								// The text is added untrimmed, so surrounding whitespace makes
								// loadClass fail and initAgent drop the entry.
								if (!mADAgentClassNameList.contains(agentNameNode.getTextContent())) {
									mADAgentClassNameList.add(agentNameNode.getTextContent());
								}
							}
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	public void init() {
		if (mActivity == null) {
			return;
		}

		// Agents are created and initialised on the UI thread. Because of the mIsInited flag, a
		// repeated init call skips agent creation.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized (this) {
					if (!mIsInited) {
						mIsInited = true;
						for (String className : mADAgentClassNameList) {
							initAgent(className);
						}

						// When no agent was kept, the check 0 >= 0 passes, so the finish runnable
						// runs at once here.
						onInitFinish();
					}
				}

				// This call sits outside the mIsInited guard, so it runs on every init call.
				CookieHelper.getInstance().init(mActivity);
			}
		});
	}

	/**
	 * Returns false for null, for classes not extending BaseADAgent, for agents whose init returns
	 * false, and for any load or instantiation exception, which is printed. Agents need a public
	 * no-argument constructor.
	 */
	final boolean initAgent(String agentClassName) {
		if (agentClassName == null) {
			return false;
		}

		ClassLoader loader = getClass().getClassLoader();
		try {
			Class<?> clazz = loader.loadClass(agentClassName);
			if (BaseADAgent.class.isAssignableFrom(clazz)) {
				BaseADAgent agent = (BaseADAgent) clazz.newInstance();
				// The agent is added only after its init returns true, so it is not yet in
				// mADAgentList while its own init runs.
				if (agent.init(mActivity)) {
					mADAgentList.add(agent);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public String getSupportAgents()
	{
		// For example, agents named "a" and "b" give "a,b": the trailing comma is removed. An
		// empty list gives "".
		String retStr="";
		
		if (mADAgentList.size()>0)
		{
			for(BaseADAgent it:mADAgentList)
			{
				retStr+=it.getAgentName()+",";
			}
			retStr=retStr.substring(0, retStr.length()-1);
		}
		
		return retStr;
	}

	public void setAdParamCallback(AdParamCallback cb) {
		mAdParamCallback = cb;
	}

	public void onAdStatusChanged(final ADParam param, final int status) {
		if (mAdParamCallback != null) {
			if (mActivity != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdParamCallback.onStatusChanged(param, status);
					}
				});
			}
		}
	}

	public void onAdClicked(final ADParam param) {
		// Unlike the other events, a click goes straight to native code with the param's id, on
		// the caller's thread and without checking for an activity or a callback.
		ADManagerNative.nativeOnAdClicked(param.getId());
	}

	public void onAdOpenResult(final ADParam param, final int openResult) {
		if (mAdParamCallback != null) {
			if (mActivity != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdParamCallback.onOpenResult(param, openResult);
					}
				});
			}
		}
	}

	public void onAdRequestAddGameCoin(final ADParam param, final int type, final int num, final String tips) {
		if (mAdParamCallback != null) {
			if (mActivity != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdParamCallback.onRequestAddGameCoin(param, type, num, tips);
					}
				});
			}
		}
	}

	public void loadAdSource(final ADSourceParam param) {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String adAgentName = param.getAgentName();

					// Only the first agent whose name matches case-insensitively receives the
					// source, because break stops the search.
					for (BaseADAgent agent : mADAgentList) {
						if (agent.getAgentName().equalsIgnoreCase(adAgentName)) {

							if (agent != null) {
								agent.loadAdSource(param);
							}
							break;
						}
					}
				}
			});
		}

	}
	public void loadAd(final ADParam param) {
		// The lock covers only posting the Runnable; the dispatch itself runs later on the UI
		// thread, outside the lock.
		synchronized (ADManager.this) {
			if (mActivity != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String adAgentName = param.getAgentName();
						String adTypeName = param.getType();

						for (BaseADAgent agent : mADAgentList) {
							if (agent.getAgentName().equalsIgnoreCase(adAgentName)) {
								Log.d(TAG, "loadAd, adAgentName = " + adAgentName + "adTypeName = " + adTypeName);
								if (ADDef.AD_TypeName_Splash.equalsIgnoreCase(adTypeName)) {
									agent.loadSplash(param);
								} else if (ADDef.AD_TypeName_Banner.equalsIgnoreCase(adTypeName)) {
									agent.loadBanner(param);
								} else if (ADDef.AD_TypeName_Intersitial.equalsIgnoreCase(adTypeName)) {
									agent.loadIntersitial(param);
								} else if (ADDef.AD_TypeName_Video.equalsIgnoreCase(adTypeName)) {
									agent.loadVideo(param);
								} else if (ADDef.AD_TypeName_OfferWall.equalsIgnoreCase(adTypeName)) {
									agent.loadOfferWall(param);
								}
								// The search stops after the first name match, so if the type is
								// unknown that agent only logs the request and nothing is loaded.
								break;
							}
						}
					}
				});
			}
		}
	}

	public void openAd(final ADParam param) {
		synchronized (ADManager.this) {
			if (mActivity != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String adAgentName = param.getAgentName();
						String adTypeName = param.getType();
						// There is no break here, unlike in loadAd, so every agent with a matching
						// name receives the open call.
						for (BaseADAgent agent : mADAgentList) {
							if (agent.getAgentName().equalsIgnoreCase(adAgentName)) {
								Log.d(TAG, "openAd, adAgentName = " + adAgentName + "adTypeName = " + adTypeName);
								if (ADDef.AD_TypeName_Splash.equalsIgnoreCase(adTypeName)) {
									agent.openSplash(param);
								} else if (ADDef.AD_TypeName_Banner.equalsIgnoreCase(adTypeName)) {
									agent.openBanner(param);
								} else if (ADDef.AD_TypeName_Intersitial.equalsIgnoreCase(adTypeName)) {
									agent.openIntersitial(param);
								} else if (ADDef.AD_TypeName_Video.equalsIgnoreCase(adTypeName)) {
									agent.openVideo(param);
								} else if (ADDef.AD_TypeName_OfferWall.equalsIgnoreCase(adTypeName)) {
									agent.openOfferWall(param);
								}
							}
						}
					}
				});
			}
		}
	}

	public void closeAd(final ADParam param) {
		synchronized (ADManager.this) {
			if (mActivity != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String adAgentName = param.getAgentName();
						String adTypeName = param.getType();
						for (BaseADAgent agent : mADAgentList) {
							if (agent.getAgentName().equalsIgnoreCase(adAgentName)) {
								Log.d(TAG, "closeAd, adAgentName = " + adAgentName + "adTypeName = " + adTypeName);
								// Only banner and interstitial types reach the agent. A splash is
								// marked closed on the param itself without calling any agent, and
								// video or wall types do nothing.
								if (ADDef.AD_TypeName_Banner.equalsIgnoreCase(adTypeName)) {
									agent.closeBanner(param);
								} else if (ADDef.AD_TypeName_Intersitial.equalsIgnoreCase(adTypeName)) {
									agent.closeIntersitial(param);
								} else if (ADDef.AD_TypeName_Splash.equalsIgnoreCase(adTypeName)) {
									param.setStatusClosed();
								}
							}
						}
					}
				});
			}
		}
	}

	public void checkAd(final ADParam param) {
		synchronized (ADManager.this) {
			if (mActivity != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String adAgentName = param.getAgentName();
						String adTypeName = param.getType();
						for (BaseADAgent agent : mADAgentList) {
							if (agent.getAgentName().equalsIgnoreCase(adAgentName)) {
								Log.d(TAG, "checkAd, adAgentName = " + adAgentName + "adTypeName = " + adTypeName);
								// The whole param is passed without dispatching on type, and every
								// agent whose name matches is asked.
								agent.checkAd(param);
							}
						}
					}
				});
			}
		}
	}

	public void activityOnResume(Activity activity) {
		// Lifecycle calls run on the caller's thread and go to each kept agent in list order.
		for (BaseADAgent agent : mADAgentList) {
			agent.onResume(activity);
		}
	}

	public void activityOnPause(Activity activity) {
		for (BaseADAgent agent : mADAgentList) {
			agent.onPause(activity);
		}

	}

	public void activityOnDestroy(Activity activity) {
		for (BaseADAgent agent : mADAgentList) {
			agent.onDestroy(activity);
		}

	}

	public boolean onBackPressed() {
		boolean result = false;

		// Every agent is asked even after one has handled the press, and the result is true if any
		// agent returned true. For example, replies of false, true, false call all three agents
		// and return true.
		for (BaseADAgent agent : mADAgentList) {
			if (result) {
				agent.onBackPressed();
			} else {
				result = agent.onBackPressed();
			}
		}

		return result;
	}

	public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		for (BaseADAgent agent : mADAgentList) {
			agent.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void setOnInitFinish(Runnable runnable) {
		mOnAdInitFinishRunnable = runnable;
	}

	public void onInitFinish() {
		if (mOnAdInitFinishRunnable != null) {
			// The runnable runs only once the number of reports is at least the number of kept
			// agents.
			if (mInitedAgentNum >= mADAgentList.size()) {
				mOnAdInitFinishRunnable.run();
			}
		}
	}

	public void onADAgentInitFinish(BaseADAgent agent) {
		// Each report raises the count, and while mIsInited is set each report repeats the check.
		// So once the count reaches the list size, every later report runs the finish runnable
		// again.
		mInitedAgentNum++;

		if (mIsInited) {
			onInitFinish();
		}
	}

	public void setOnResetGameFocus(Runnable runnable) {
		mOnResetGameFocusRunnable = runnable;
	}

	public void resetGameFocus() {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The runnable is read when the posted task runs, so a runnable set between
					// posting and running is the one used.
					if (mOnResetGameFocusRunnable != null) {
						mOnResetGameFocusRunnable.run();
					}
				}
			});
		}
	}

	public void onAwaken() {
		if (mActivity != null) {
			// The wake-up is forwarded to native code only while an activity is set.
			ADManagerNative.nativeGameAwaken();
		}
	}
	public boolean isAwakenADSuitable() {
		if (mActivity != null) {
			return ADManagerNative.nativeIsAwakenADSuitable();
		}
		return false;
	}

	public int getBannerHRelativeLayout() {
		// For example, a native value of 0 gives ALIGN_PARENT_LEFT and 2 gives ALIGN_PARENT_RIGHT,
		// while 1 or an unknown value such as 5 keeps CENTER_HORIZONTAL.
		int bannerHAlignment = ADManagerNative.getBannerHAlignment();
		int alignment = RelativeLayout.CENTER_HORIZONTAL;
		switch (bannerHAlignment) {
		case ADDef.BannerHAlignment_LEFT:
			alignment = RelativeLayout.ALIGN_PARENT_LEFT;
			break;
		case ADDef.BannerHAlignment_RIGHT:
			alignment = RelativeLayout.ALIGN_PARENT_RIGHT;
			break;
		default:
			break;
		}
		return alignment;
	}

	public int getBannerHGravity() {
		// Uses the same mapping as getBannerHRelativeLayout, but returns Gravity constants for
		// containers that position children by gravity.
		int bannerHAlignment = ADManagerNative.getBannerHAlignment();
		int alignment = Gravity.CENTER_HORIZONTAL;
		switch (bannerHAlignment) {
		case ADDef.BannerHAlignment_LEFT:
			alignment = Gravity.LEFT;
			break;
		case ADDef.BannerHAlignment_RIGHT:
			alignment = Gravity.RIGHT;
			break;
		default:
			break;
		}
		return alignment;
	}

	public int getBannerVRelativeLayout() {
		// TOP gives ALIGN_PARENT_TOP and CENTER gives CENTER_VERTICAL; BOTTOM and any unknown
		// value keep ALIGN_PARENT_BOTTOM.
		int bannerVAlignment = ADManagerNative.getBannerVAlignment();
		int alignment = RelativeLayout.ALIGN_PARENT_BOTTOM;
		switch (bannerVAlignment) {
		case ADDef.BannerVAlignment_TOP:
			alignment = RelativeLayout.ALIGN_PARENT_TOP;
			break;
		case ADDef.BannerVAlignment_CENTER:
			alignment = RelativeLayout.CENTER_VERTICAL;
			break;
		default:
			break;
		}
		return alignment;
	}

	public int getBannerVGravity() {
		// Gravity version of getBannerVRelativeLayout, with the same bottom default.
		int bannerVAlignment = ADManagerNative.getBannerVAlignment();
		int alignment = Gravity.BOTTOM;
		switch (bannerVAlignment) {
		case ADDef.BannerVAlignment_TOP:
			alignment = Gravity.TOP;
			break;
		case ADDef.BannerVAlignment_CENTER:
			alignment = Gravity.CENTER_VERTICAL;
			break;
		default:
			break;
		}
		return alignment;
	}

	/**
	 * The body is empty, so agents receive no restart event.
	 */
	public void activityOnRestart(Activity activity) {

	}

}

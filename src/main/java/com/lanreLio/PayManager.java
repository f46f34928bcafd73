/*
 * Central singleton that finds pay agents, reads pay configuration and picks a pay channel for
 * each request. init scans the app's dex for agent classes and reads asset XML into name lists and
 * a type-name to channel-id map. attachActivity then instantiates the agents and registers fee
 * info through payWithAgent. resolvePayType and selectPayTypeByOperator map a requested type and
 * the SIM operator to a channel id by trying agents in a fixed order. UI work goes to small
 * Runnable classes posted with runOnUiThread, which read this object's package-private fields.
 * init must run before attachActivity, because agent loading happens only once.
 */
package com.lanreLio;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.extra.Debug;
import com.google.psoffers.Utils;
import com.selnoVio.MmChnlManager;

import dalvik.system.DexFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class PayManager {
	
	public interface PayResultCallback {
		public void onPayRequested(PayParams params);

		public void onAgentSelected(BasePayAgent agent);
	}

	public interface PayRequestHandler {
		public void handlePay(PayParams params);
	}

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static PayManager instance = null;
	/**
	 * Static, so the names outlive any one instance; init clears and refills both lists on its
	 * first run.
	 */
	private static List<String> applicationAgentNames = new ApplicationAgentNames();
	private static List<String> agentNames = new AgentNames();
	/**
	 * Maps a typename from a wbPayFiles XML to its typevalue; getPayTypeValue turns the names in
	 * ConfigPay.xml into channel ids through this map.
	 */
	private HashMap<String, Integer> payTypeValues = new HashMap<String, Integer>();

	/**
	 * Per-operator default channel ids, set from ConfigPay.xml; each stays 0 when its attribute is
	 * missing or unmapped.
	 */
	private int cmccDefaultType = 0;
	private int unicomDefaultType = 0;
	private int telecomDefaultType = 0;
	private int otherDefaultType = 0;
	/**
	 * Channel id used for market packages, taken from ConfigPay.xml's Market tag; 0 turns off
	 * every market branch below.
	 */
	public int marketType = 0;

	private List<BasePayAgent> payAgents = new ArrayList<BasePayAgent>();
	private List<BasePayApplicationAgent> applicationAgents = new ArrayList<BasePayApplicationAgent>();
	/**
	 * Hooks for the more-game and exit flows; a null hook means the feature is absent, which is
	 * what isMoreGame and isExitGame report.
	 */
	Runnable moreGameAction = null;
	Runnable exitFallbackAction = null;
	Runnable exitAction = null;
	Runnable exitConfirmAction = null;
	private String userData = "";
	private int defaultPayType = 0;
	/**
	 * Starts at -1, so the first applyQPayState call with any other state counts as a change and
	 * triggers an update.
	 */
	private int qPayState = -1;
	private String provFee = "";
	private Application application = null;
	Activity activity = null;
	/**
	 * One-shot guards: init's config scan, agent instantiation and application agent loading each
	 * run at most once per instance.
	 */
	private boolean agentsLoaded = false;
	private boolean configLoaded = false;
	private boolean applicationAgentsLoaded = false;
	PayResultCallback resultCallback = null;
	/**
	 * 0 is off and setSecondPay stores 1; once 2 is stored, setSecondPayMode can no longer change
	 * it.
	 */
	private int secondPayMode = 0;
	/**
	 * PayManagerNative.init replaces this with its native handler.
	 */
	PayRequestHandler requestHandler = new DefaultPayHandler(this);

	public static PayManager getInstance() {
		if (instance == null)
			instance = new PayManager();
		return instance;
	}

	/**
	 * Returns 0 for any name not in payTypeValues, so a missing or misspelled config entry leaves
	 * the matching default at 0.
	 */
	private int getPayTypeValue(String typeName) {
		if ((payTypeValues == null) || payTypeValues.size() <= 0
				|| payTypeValues.get(typeName) == null)
			return 0;
		return payTypeValues.get(typeName).intValue();
	}

	/**
	 * Instantiates every name in applicationAgentNames by reflection, using the class loader of
	 * this class. A name is skipped silently if it fails to load, isn't a BasePayApplicationAgent
	 * subclass, or can't be built with a no-argument constructor.
	 */
	private void loadApplicationAgents() {
		synchronized (this) {
			if (applicationAgentsLoaded)
				return;
			// The flag is set before the loop, so the load counts as done even if some names fail.
			applicationAgentsLoaded = true;
			Iterator<String> iter = applicationAgentNames.iterator();
			while (iter.hasNext()) {
				String agentName = iter.next();
				ClassLoader cl = this.getClass().getClassLoader();
				Class<BasePayApplicationAgent> baseCls = BasePayApplicationAgent.class;
				try {
					Class<?> agentCls = cl.loadClass(agentName);
					if (baseCls.isAssignableFrom(agentCls)) {
						BasePayApplicationAgent agent = (BasePayApplicationAgent) agentCls
								.newInstance();
						applicationAgents.add(agent);
					}
				} catch (Exception e) {
				}
			}
		}
	}
	public final String getUserData() {
		return this.userData;
	}
	/**
	 * Returns the activity once one is attached; before that it returns the Application set by
	 * init, or null if neither is set.
	 */
	public final Context getContext() {
		if (activity != null) {
			return this.activity;
		} else {
			return this.application;
		}
	}
	/**
	 * Only the first call scans config. Later calls just replace application, and
	 * loadApplicationAgents returns at once because it is one-shot too.
	 */
	public final void init(Application app, Context context) {
		this.application = app;
		String name = null;
		synchronized (this) {
			if (!this.configLoaded) {
				this.configLoaded = true;
				// The static lists are emptied first, so names from any earlier fill don't stay
				// behind.
				applicationAgentNames.clear();
				agentNames.clear();
				payTypeValues.clear();
				try {
					// Lists every class in the app's own APK, so agents are found without a
					// registry; an IOException here leaves both lists empty.
					DexFile df = new DexFile(app.getPackageCodePath());
					Enumeration<String> entries = df.entries();

					while (entries.hasMoreElements()) {
						String clsName = entries.nextElement();
						if (clsName.contains("com.lanreLio.PayAgents")) {
							// Strips the 23-character prefix "com.lanreLio.PayAgents.". A name with
							// a further dot (subpackage) or "$" (nested class), or without
							// "Agent", is skipped.
							String shortName = clsName.substring(23);
							if ((shortName.contains(".")) || (shortName.contains("$"))
									|| (!shortName.contains("Agent")))
								continue;
							// A full name containing ApplicationAgent goes to the application
							// list, e.g. com.lanreLio.PayAgents.FooApplicationAgent. Other names,
							// such as com.lanreLio.PayAgents.FooAgent, become pay agents.
							if (clsName.contains("ApplicationAgent")) {
								applicationAgentNames.add(clsName);
							} else {
								agentNames.add(clsName);
							}
						}
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// Each XML under assets/wbPayFiles can add one agent name, one application agent
				// name and one typename-to-typevalue pair. Names already listed are not added
				// twice, and an IOException or parse error on any file ends the loop for the files
				// after it.
				try {
					final String path = "wbPayFiles";
					final String[] wbPayFileNames = app.getAssets().list(path);
					if ((wbPayFileNames != null) && (wbPayFileNames.length > 0)) {
						for (String wbPayFileName : wbPayFileNames) {
							if (wbPayFileName.endsWith(".xml")) {
								InputStream in = app.getAssets().open(
										path + "/" + wbPayFileName);
								Document dom = null;
								DocumentBuilderFactory dbf = DocumentBuilderFactory
										.newInstance();
								DocumentBuilder db = dbf.newDocumentBuilder();
								try {
									dom = db.parse(in);
								} finally {
									in.close();
								}
								Element root = dom.getDocumentElement();
								if (root == null)
									continue;
								Element agentNameTag = (Element) root
										.getElementsByTagName("agentname").item(0);
								if (agentNameTag != null
										&& !agentNames.contains(agentNameTag
												.getTextContent())) {
									agentNames.add(agentNameTag.getTextContent());
								}
								Element appAgentNameTag = (Element) root
										.getElementsByTagName("applicationagentname")
										.item(0);
								if (appAgentNameTag != null
										&& !applicationAgentNames
												.contains(appAgentNameTag
														.getTextContent())) {
									applicationAgentNames
											.add(appAgentNameTag.getTextContent());
								}
								Element typeNameTag = (Element) root
										.getElementsByTagName("typename").item(0);
								// typevalue defaults to 1 when its tag is absent or empty, and an
								// entry with no typename is dropped. E.g. typename mm with
								// typevalue 3 maps mm to 3.
								name = "";
								int value = 1;
								if (typeNameTag != null) {
									name = typeNameTag.getTextContent();
								}
								Element typeValueTag = (Element) root
										.getElementsByTagName("typevalue").item(0);
								if ((typeValueTag != null)
										&& (typeValueTag.getTextContent() != null)
										&& (typeValueTag.getTextContent().length() > 0)) {
									// A non-numeric typevalue throws NumberFormatException, which
									// none of the catch blocks below handles, so it leaves init.
									value = Integer.parseInt(typeValueTag
											.getTextContent());
								}
								if (name.length() > 0) {
									payTypeValues.put(name, value);
								}
							}
						}
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (ParserConfigurationException e1) {
					e1.printStackTrace();
				} catch (SAXException e1) {
					e1.printStackTrace();
				}
				// ConfigPay.xml names its channels by typename, so it has to be read after the
				// wbPayFiles map is filled. Any failure here is swallowed and leaves the defaults
				// as they are.
				try {
					InputStream in = app.getAssets().open("ConfigPay.xml");
					Document dom = null;
					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder db = dbf.newDocumentBuilder();
					try {
						dom = db.parse(in);
					} finally {
						in.close();
					}
					Element root = dom.getDocumentElement();
					if (root != null) {
						Element payTag = (Element)root.getElementsByTagName("Market").item(0);
						if (payTag != null){
						    marketType = getPayTypeValue(payTag.getTextContent());
						}
						// Reads the four per-operator defaults from the CMCC, UNICOM, TELECOM and
						// Other attributes of the first DefalultOperator inside the first
						// DefalultPay.
						payTag = (Element) root.getElementsByTagName("DefalultPay")
								.item(0);
						if (payTag != null) {
							Element operatorTag = (Element) payTag
									.getElementsByTagName("DefalultOperator").item(
											0);
							if (operatorTag != null) {
								cmccDefaultType = getPayTypeValue(operatorTag
										.getAttribute("CMCC"));
								unicomDefaultType = getPayTypeValue(operatorTag
										.getAttribute("UNICOM"));
								telecomDefaultType = getPayTypeValue(operatorTag
										.getAttribute("TELECOM"));
								otherDefaultType = getPayTypeValue(operatorTag
										.getAttribute("Other"));
							}
						}
						// If the resource META-INF/mm.dt is on the class path, the CMCC default is
						// replaced by the value mapped to mm, or by 0 when mm is unmapped.
						URL mmDt = this.getClass().getResource("/META-INF/mm.dt");
						if (mmDt != null) {
							cmccDefaultType = getPayTypeValue("mm");
						}
					}
				}
				
				catch (Exception e1) {
				}
			}
		}
		// Runs on every init call, but returns at once after the first.
		loadApplicationAgents();
		Iterator<BasePayApplicationAgent> appAgentLst = applicationAgents.iterator();
		while (appAgentLst.hasNext()) {
			appAgentLst.next();
		}
	}
	

	public final void onApplicationCreate(Application app) {
		Iterator<BasePayApplicationAgent> appAgentLst = applicationAgents.iterator();
		while (appAgentLst.hasNext()) {
			appAgentLst.next();
		}
	}

	/**
	 * The activity is replaced on every call, but agents are built only on the first. If init
	 * hasn't run yet, agentNames is empty and no agent will ever be loaded.
	 */
	public final void attachActivity(Activity activity) {
		this.activity = activity;
		synchronized (this) {
			if (this.agentsLoaded)
				return;
			this.agentsLoaded = true;
			Iterator<String> iter = agentNames.iterator();
			while (iter.hasNext()) {
				String agentName = iter.next();
				ClassLoader cl = this.getClass().getClassLoader();
				Class<BasePayAgent> baseCls = BasePayAgent.class;
				try {
					Class<?> agentCls = cl.loadClass(agentName);
					if (baseCls.isAssignableFrom(agentCls)) {
						BasePayAgent agent = (BasePayAgent) agentCls
								.newInstance();
						payAgents.add(agent);
					}
				} catch (Exception e) {
				}
			}
			// Agents whose getPayType is 1 are not registered here. Their presence instead
			// schedules a SEND_SMS request 1.5 s later, if that permission isn't granted. new
			// Handler() binds to the calling thread's Looper, so the caller needs one, as the main
			// thread has.
			boolean missingPermission = false;
			Iterator<BasePayAgent> agentItr = payAgents.iterator();
			while (agentItr.hasNext()) {
				BasePayAgent agent = agentItr.next();
				if (agent.getPayType() != 1) {
					// Every other agent registers its fee info with PayManagerNative straight
					// away.
					payWithAgent(agent);
				} else {
					if (missingPermission == false) {
						missingPermission = true;
					}
				}
			}
            if (missingPermission==true) {
                if (Utils.hasPermission(activity, Manifest.permission.SEND_SMS) == false) {
                    new Handler().postDelayed(new SmsPermissionRequester(this),1500);
                }
            }
		}
	}

	/**
	 * On a market package with a marketType set, defaults below 10 are replaced by marketType:
	 * default 3 with marketType 12 gives 12, while default 11 stays 11.
	 */
	public final int getDefaultPayType() {
		if (PayTools.isMarketPackage(activity) && marketType != 0){
			if (defaultPayType < 10){
				return marketType;
			}
		}
		return defaultPayType;
	}

	protected final void setDefaultPayType(int defType) {
		defaultPayType = defType;
	}

	/**
	 * Maps a requested type to a usable channel id. 0 and 1 defer to operator selection. 2, 3, 4,
	 * 5, 6, 8, 10 and 11 each try one fixed channel and give 0 if it can't pay, e.g. request 4
	 * tries channel 5 and returns 5 or 0. 12 and 13 fall back to operator selection. 14 returns 10
	 * without any check. Types with no branch, such as 7 or 9, give 0.
	 */
	protected final int resolvePayType(int payType) {
		int retType = 0;
		if (payType == 0 || 1 == payType) {
			retType = selectPayTypeByOperator();
		} else if (2 == payType) {
			if (tryPayByType(1)) {
				retType = 1;
			}
		} else if (3 == payType) {
			if (tryPayByType(3)) {
				retType = 3;
			}
		} else if (4 == payType) {
			if (tryPayByType(5)) {
				retType = 5;
			}
		} else if (5 == payType) {
			if (tryPayByType(6)) {
				retType = 6;
			}
		} else if (6 == payType) {
			if (tryPayByType(7)) {
				retType = 7;
			}
		} else if (8 == payType) {
			if (tryPayByType(2)) {
				retType = 2;
			}
		} else if (10 == payType) {
			if (tryPayByType(10)) {
				retType = 10;
			}
		} else if (11 == payType) {
			if (tryPayByType(11)) {
				retType = 11;
			}
		} else if (12 == payType) {
			if (tryPayByType(marketType)) {
				retType = marketType;
			} else {
				retType = selectPayTypeByOperator();
			}
		} else if (13 == payType){
			if (tryPayByType(13)) {
				retType = 13;
			} else {
				retType = selectPayTypeByOperator();
			}
		} else if (14 == payType) {
			retType = 10;
		}
		return retType;
	}

	public final void applyQPayState(int state) {
		// With no activity attached the call does nothing at all, not even the provFee check
		// below.
		if (this.activity == null) {
			return;
		} else {
			if (this.qPayState != state) {
				this.qPayState = state;
				// A changed state is resolved into a default pay type on the UI thread by
				// PayTypeUpdater.
				this.activity.runOnUiThread(new PayTypeUpdater(this, state));
			}
		}
		// A new non-empty provFee value starts a ProvFeeThread; the same value is never sent twice
		// in a row.
		String prov = MmChnlManager.nativeGetValue("provFee");
		if (prov.length() > 0 && !this.provFee.equals(prov)) {
			this.provFee = prov;
			new ProvFeeThread(this, prov).start();
		}
	}

	/**
	 * Once mode 2 is stored, later calls can't change it; isSecondPayMode counts any positive mode
	 * as on.
	 */
	public final void setSecondPayMode(int mode) {
		if (this.secondPayMode != 2) {
			this.secondPayMode = mode;
		}
	}

	public final boolean isSecondPayMode() {
		return this.secondPayMode > 0;
	}

	public final void setRequestHandler(PayRequestHandler handler) {
		this.requestHandler = handler;
	}

	/**
	 * Only the first agent with the given channel id is tried. The result is false when no agent
	 * matches or when that agent can't pay.
	 */
	private boolean tryPayByType(int type) {
		Iterator<BasePayAgent> paymentItr = payAgents.iterator();
		while (paymentItr.hasNext()) {
			BasePayAgent payment = paymentItr.next();
			if (payment.getChannelId() == type) {
				return payWithAgent(payment);
			}
		}
		return false;
	}

	/**
	 * A ready agent registers its fee XML, or an empty string if it hasn't started, and counts as
	 * payable. A not-ready agent is refused when an application agent claims its channel id;
	 * otherwise the agent's own canPay decides.
	 */
	private boolean payWithAgent(BasePayAgent agent) {
		if (agent.isReady()) {
			if (agent.isStarted()) {
				PayManagerNative.nativeInsertFeeInfo(agent.getChannelId(), agent.getXmlContent());
			} else {
				PayManagerNative.nativeInsertFeeInfo(agent.getChannelId(), "");
			}
			return true;
		} else {
			Iterator<BasePayApplicationAgent> appAgentLst = applicationAgents.iterator();
			while (appAgentLst.hasNext()) {
				BasePayApplicationAgent appAgent = appAgentLst.next();
				if (appAgent.getAgentType() == agent.getChannelId())
					return false;
			}
            return agent.canPay(this.activity);
        }
	}

	/**
	 * Picks a channel by the SIM operator from PayTools.getOperator. Operators 1 to 3 each have a
	 * preferred default and a fallback order, and any other operator uses otherDefaultType. A
	 * default outside the known pairs is returned even if its agent can't pay. The result is 0
	 * when every channel tried fails.
	 */
	private int selectPayTypeByOperator() {
		int operator = PayTools.getOperator(getContext());
		if (operator == 1) {
			// With a market type, the CMCC default is tried first. Unlike for operators 2 and 3, a
			// failure then falls through to the order below.
			if (marketType != 0) {
				if (tryPayByType(cmccDefaultType)) {
					return cmccDefaultType;
				}
			}
			if (cmccDefaultType == 3) {
				String mmid = com.google.extra.platform.Utils.get_mmid();
				// With default 3, get_mmid picks the order: an empty id or the twelve-zero id
				// tries 2 then 3, and any other id tries 3 then 2.
				if (mmid.length() == 0 || mmid.equals("000000000000")) {						
					if (tryPayByType(2)) {
						return 2;
					}
					if (tryPayByType(3)) {
						return 3;
					}
				} else {
					if (tryPayByType(3)) {
						return 3;
					}
					if (tryPayByType(2)) {
						return 2;
					}
				}
			} else if (cmccDefaultType == 2) {
				if (tryPayByType(2)) {
					return 2;
				}
				if (tryPayByType(3)) {
					return 3;
				}
			} else {
				if (cmccDefaultType == 1) {
					if (tryPayByType(1)) {
						return 1;
					}
					if (tryPayByType(2)) {
						return 2;
					}
					if (tryPayByType(3)) {
						return 3;
					}
				} else {
					// The attempt still runs so a ready agent registers its fee info, but its
					// result is ignored.
					tryPayByType(cmccDefaultType);
					return cmccDefaultType;
				}
			}
		} else if (operator == 2) {
			// With a market type, the unicom default is returned whether or not its agent can pay.
			if (marketType != 0) {
				tryPayByType(unicomDefaultType);
				return unicomDefaultType;
			}
			if (unicomDefaultType == 5) {
				if (tryPayByType(5)) {
					return 5;
				}
				if (tryPayByType(4)) {
					return 4;
				}
			} else if (unicomDefaultType == 4) {
				if (tryPayByType(4)) {
					return 4;
				}
				if (tryPayByType(5)) {
					return 5;
				}
			} else {
				if (unicomDefaultType == 1) {
					if (tryPayByType(1)) {
						return 1;
					}
					if (tryPayByType(5)) {
						return 5;
					}
					if (tryPayByType(4)) {
						return 4;
					}
				} else {
					tryPayByType(unicomDefaultType);
					return unicomDefaultType;
				}
			}
		} else if (operator == 3) {
			// With a market type, the telecom default is returned whether or not its agent can
			// pay.
			if (marketType != 0) {
				tryPayByType(telecomDefaultType);
				return telecomDefaultType;
			}
			if (telecomDefaultType == 6) {
				if (tryPayByType(6)) {
					return 6;
				}
				if (tryPayByType(7)) {
					return 7;
				}
			} else if (telecomDefaultType == 7) {
				if (tryPayByType(7)) {
					return 7;
				}
				if (tryPayByType(6)) {
					return 6;
				}
			} else {
				if (telecomDefaultType == 1) {
					if (tryPayByType(1)) {
						return 1;
					}
					if (tryPayByType(7)) {
						return 7;
					}
					if (tryPayByType(6)) {
						return 6;
					}
				} else {
					tryPayByType(telecomDefaultType);
					return telecomDefaultType;
				}
			}
		} else {
			tryPayByType(otherDefaultType);
			return otherDefaultType;
		}
		return 0;
	}

	/**
	 * First agent with the given channel id, or null if none matches.
	 */
	public final BasePayAgent getAgentByType(int chnlId) {
		Iterator<BasePayAgent> paymentItr = payAgents.iterator();
		while (paymentItr.hasNext()) {
			BasePayAgent payment = paymentItr.next();
			if (payment.getChannelId() == chnlId) {
				return payment;
			}
		}
		return null;
	}

	public final void startPay(PayParams params) {
		// activity is dereferenced, so attachActivity must have run; the pay flow itself runs on
		// the UI thread in PayStartRunnable.
		this.activity.runOnUiThread(new PayStartRunnable(this, params));
	}

	public final void onActivityResume(Activity act) {
		Iterator<BasePayAgent> paymentItr = payAgents.iterator();
		while (paymentItr.hasNext()) {
			BasePayAgent payment = paymentItr.next();
		}
	}

	public final void onActivityPause(Activity act) {
		Iterator<BasePayAgent> paymentItr = payAgents.iterator();
		while (paymentItr.hasNext()) {
			BasePayAgent payment = paymentItr.next();
		}
	}

	public final void onActivityStart(Activity act) {
		Iterator<BasePayAgent> paymentItr = payAgents.iterator();
		while (paymentItr.hasNext()) {
			BasePayAgent payment = paymentItr.next();
		}
	}

	public final void onActivityStop(Activity act) {
		Iterator<BasePayAgent> paymentItr = payAgents.iterator();
		while (paymentItr.hasNext()) {
			BasePayAgent payment = paymentItr.next();
		}		
	}

	public final void onActivityResult(Activity act, int requestCode,
			int resultCode, Intent data) {
		Iterator<BasePayAgent> paymentItr = payAgents.iterator();
		while (paymentItr.hasNext()) {
			BasePayAgent payment = paymentItr.next();
		}		
	}

	/**
	 * Reports every agent that is already ready to the new callback, in load order; passing null
	 * just clears the callback.
	 */
	public final void setResultCallback(PayResultCallback callback) {
		resultCallback = callback;
		if (resultCallback != null) {
			Iterator<BasePayAgent> paymentItr = payAgents.iterator();
			while (paymentItr.hasNext()) {
				BasePayAgent payment = paymentItr.next();
				if (payment != null) {
					if (payment.isReady()) {
						resultCallback.onAgentSelected(payment);
					}
				}
			}
		}
	}

	public final void dispatchPay(PayParams params) {
		// Mode 1 goes to PayRequestRunnable and mode 2 to PayResultNotifier, both on the UI
		// thread; any other mode is dropped.
		if(params.getPayMode() == 1)
		{
			activity.runOnUiThread(new PayRequestRunnable(this,params));
		} else if (params.getPayMode() == 2){
			activity.runOnUiThread(new PayResultNotifier(this, params));
		}
	}
	public final void notifyPayAgent(BasePayAgent agent) {
		if (resultCallback != null) {
			resultCallback.onAgentSelected(agent);
		}
	}
	public final void openMoreGame() {
		// Ignored until an activity is attached.
		if (activity == null)
			return;
		activity.runOnUiThread(new MoreGameRunnable(this));
	}
	public final void setExitConfirmAction(Runnable action) {
		exitConfirmAction = action;
	}
	public final void openExitGame() {
		// Ignored until an activity is attached.
		if (activity == null)
			return;
		activity.runOnUiThread(new ExitGameRunnable(this));
	}
	/**
	 * Downloads url into the directory path. Every error is logged and swallowed, so the caller
	 * can't tell a failed download from a successful one.
	 */
	protected static void downloadFile(String path, String url) {
		try {
			long t1 = System.currentTimeMillis();
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.connect();
			int len = 0;
			byte[] bs = new byte[1024];
			InputStream is;
			// The default name is the text after the last slash: a url ending in /b.apk gives
			// b.apk unless the response header names another file.
			String fileName = url.substring(url.lastIndexOf("/")+1);
			String disposition = connection.getHeaderField("Content-Disposition");
			if(disposition!=null){
			        // The leading greedy .* makes the match end at the last quote of the header,
			        // so the captured group runs up to that quote.
			        Pattern pattern = Pattern.compile(".*filename=\"(.*)\"");
			        Matcher matcher = pattern.matcher(disposition);
			        if(matcher.find()){
			                fileName = matcher.group(1);
			        }
			}
			is = connection.getInputStream();
			int length = connection.getContentLength();
			// An unknown length of -1 is only logged; the copy still reads until the end of the
			// stream.
			if (length <= 0) {
				Debug.logError("无法获知文件大小 " + url);
			}
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			File dir = new File(path);
			if (!dir.exists())
				dir.mkdirs();
			File target = new File(path + "/" + fileName);
			// Rejects any name, such as one containing ../, whose canonical path falls outside
			// path.
			if (!isInsideDir(new File(path + "/"), target)) {
				throw new IOException("invalid file name " + fileName);
			}
			FileOutputStream fos = new FileOutputStream(target);

			// Both streams are closed even when a read or write fails.
			try {
				while ((len = is.read(bs)) != -1) {
					fos.write(bs, 0, len);
				}
			} finally {
				fos.close();
				is.close();
			}
			Debug.logDebug("download success");
			Debug.logDebug("totalTime=" + (System.currentTimeMillis() - t1));
		} catch (Exception e) {
			Debug.logError("error: " + e.getMessage());
		}
	}

	/**
	 * A trailing separator is added before the prefix test, so a sibling such as /data/dl2 isn't
	 * counted as inside /data/dl.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
}

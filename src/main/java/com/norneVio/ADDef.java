/*
 * Holds shared constants: the assets folder that is searched for agent XML files, a set of agent
 * name strings, the ad type names that ADManager matches to choose which agent call to make, and
 * the banner alignment codes that ADManager turns into layout rules and gravities.
 */
package com.norneVio;

public class ADDef {
	/**
	 * ADManager.loadAgents lists this folder under the app's assets, and each .xml file in it may
	 * name one more agent class.
	 */
	public final static String AD_FILES_PATH = "wbADFiles";
	public final static String AD_AgentName_FB = "facebook";
	public final static String AD_AgentName_GDT = "gdt";
	public final static String AD_AgentName_GDTNative = "gdtNative";
	public final static String AD_AgentName_Ali = "ali";
	public final static String AD_AgentName_Baidu = "baidu";
	public final static String AD_AgentName_Pingcoo = "pingcoo";
	public final static String AD_AgentName_Anzhi = "anzhi";
	public final static String AD_AgentName_Unity = "unity";
	public final static String AD_AgentName_YuMi = "yumi";
	public final static String AD_AgentName_InMobi = "inmobi";
	public final static String AD_AgentName_YYB = "yyb";
	public final static String AD_AgentName_AppLovin = "AppLovin";
	public final static String AD_AgentName_Google = "Admob";
	public final static String AD_AgentName_GoogleNative = "AdmobNative";
	public final static String AD_AgentName_Evtevel = "Qpay";
	public final static String AD_AgentName_OPPO = "OPPO";
	public final static String AD_AgentName_Mi = "MiAd";
	public final static String AD_AgentName_Vungle = "vungle";
	public final static String AD_AgentName_Gionee = "gionee";
	public final static String AD_AgentName_AdsMogo = "AdsMogo";
	public final static String AD_AgentName_DOMOB = "domob";
	public final static String AD_AgentName_Fyber = "Fyber";
	public final static String AD_AgentName_ADView = "adview";
	public final static String AD_AgentName_DianView = "DianView";
	public final static String AD_AgentName_Meizu = "meizu";

	/**
	 * Type names are matched with equalsIgnoreCase against ADParam.getType(). A type that matches
	 * none of them still reaches the matching agent, but no load, open or close method is called
	 * for it.
	 */
	public final static String AD_TypeName_Video = "video";
	public final static String AD_TypeName_Splash = "splash";
	public final static String AD_TypeName_OfferWall = "wall";
	/**
	 * The value is "plaque", so a caller must send exactly that word (in any case) to reach the
	 * interstitial methods.
	 */
	public final static String AD_TypeName_Intersitial = "plaque";
	public final static String AD_TypeName_Banner = "banner";

	/**
	 * These codes are compared with ADManagerNative.getBannerHAlignment(). Only 0 and 2 are mapped
	 * explicitly, so CENTER (1) and any unknown value both give horizontal centering.
	 */
	public final static int BannerHAlignment_LEFT = 0;
	public final static int BannerHAlignment_RIGHT = 2;
	public final static int BannerHAlignment_CENTER = 1;

	/**
	 * Only TOP (0) and CENTER (1) are mapped explicitly; BOTTOM (2) and any unknown value fall
	 * through to the bottom default.
	 */
	public final static int BannerVAlignment_TOP = 0;
	public final static int BannerVAlignment_BOTTOM = 2;
	public final static int BannerVAlignment_CENTER = 1;
}

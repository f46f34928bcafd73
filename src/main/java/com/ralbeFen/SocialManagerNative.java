/*
 * Static entry points that forward calls to the SocialManager singleton, plus native callback
 * declarations whose bodies come from a native library. Each forwarder maps to the SocialManager
 * method of the same name, except the two-argument login, which maps to loginWithType, and init,
 * which forwards nothing. Action forwarders need SocialManager.init to have run with an Activity,
 * because they post work through it. Query forwarders also work before init but then find no
 * agents, so they return false or null.
 */
package com.ralbeFen;

import java.util.HashMap;

public final class SocialManagerNative {
  public SocialManagerNative() {}
  
  public static boolean isSupportSocialAgent(final int agentType) {
    return SocialManager.getInstance().isSupportSocialAgent(agentType);
  }
  
  public static boolean isInited(final int agentType) {
    return SocialManager.getInstance().isInited(agentType);
  }
  
  public static boolean isLogined(final int agentType) {
    return SocialManager.getInstance().isLogined(agentType);
  }

  public static void openApplication(final int agentType) {
    SocialManager.getInstance().openApplication(agentType);
  } 
  
  public static void login(final int agentType) {
    SocialManager.getInstance().login(agentType);
  }
  
  /**
   * statetype is passed on as loginType.
   */
  public static void login(final int agentType, final int statetype) {
    SocialManager.getInstance().loginWithType(agentType, statetype);
  }
  
  public static void logout(final int agentType) {
    SocialManager.getInstance().logout(agentType);
  }
  
  public static void updateUserInfo(int agentType, final int infoType) {
    SocialManager.getInstance().updateUserInfo(agentType, infoType);
  }
  
  /**
   * Returns null when no agent matches or the agent has no result; otherwise it returns a new map.
   */
  public static HashMap<String, String> getLoginResult(final int agentType) {
    return SocialManager.getInstance().getLoginResult(agentType);
  }
  
  public static HashMap<String, String> getUserInfo(final int agentType) {
      return SocialManager.getInstance().getUserInfo(agentType);
  }
  
  public static void setUserInfo(final int agentType, final HashMap<String, String> user) {
    SocialManager.getInstance().setUserInfo(agentType, user);
  }

  public static void share(final HashMap<String, String> params) {
    SocialManager.getInstance().share(params);
  }
  
  public static void invite(final HashMap<String, String> params) {
    SocialManager.getInstance().invite(params);
  }

  /**
   * A non-numeric platform value throws NumberFormatException here, on the caller's thread.
   */
  public static Boolean inviteEnable(final HashMap<String, String> params) {
    return SocialManager.getInstance().inviteEnable(params);
  }
  
  public static void askPeopleForSomething(final int scene, final String[] friendIDs, final String message, final String showText, final int agentType) {
    SocialManager.getInstance().askPeopleForSomething(scene, friendIDs, message, showText, agentType);
  }
  
  public static void launchMiniProgram(final int agentType, final String userID, final String path) {
    SocialManager.getInstance().launchMiniProgram(agentType, userID, path);
  }
  
  /**
   * Like every native method here, this throws UnsatisfiedLinkError if called before its native
   * library is loaded.
   */
  public static native void nativeOnInviteResult(HashMap<String, String> result);
  
  public static native void nativeOnAskResult(HashMap<String, String> result);
  
  public static native void nativeOnShareResult(HashMap<String, String> result);

  public static native void nativeOnLoginStatusChanged(int agentType, int status);
  
  public static native void nativeOnLoginResult(int agentType, HashMap<String, String> result);
  
  public static native void nativeOnUpdateUserInfoFinish(int agentType, HashMap<String, String> user);

  public static native void nativeOnUpdateInviteFriendInfoFinish(int agentType, HashMap<String, String> user);

  public static native void nativeOnUpdateFriendInfoFinish(int agentType, HashMap<String, String> user);

  /**
   * Takes no Activity; loading agents requires SocialManager.init(Activity).
   */
  public static void init() {
  }
}

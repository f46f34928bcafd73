/*
 * The abstract type that every agent loaded by SocialManager must extend. Agents are found by
 * getAgentType, and their status and results are read through the other methods.
 */
package com.ralbeFen;

public abstract class BaseSocialAgent {
  abstract public int getAgentType();
  
  abstract public boolean isSupported();
  
  abstract public boolean isInited();
  
  abstract public boolean isLogined();
  
  abstract public SocialResult getLoginResult();
  
  abstract public SocialResult getUserInfo();
  
  static public Boolean isInviteEnabled() {
    return false;
  }
}

// Stand-in for the sign-in service agents (WeChat, QQ, Facebook), which are not rebuilt. Named in
// assets/wbSocialFiles/standin.xml; it answers as a service that is set up with nobody signed in.
package com.ralbeFen;

public class SignInStandinAgent extends BaseSocialAgent {
  public static final int AGENT_TYPE = 1;

  public int getAgentType() {
    return AGENT_TYPE;
  }

  public boolean isSupported() {
    return true;
  }

  public boolean isInited() {
    return true;
  }

  public boolean isLogined() {
    return false;
  }

  public SocialResult getLoginResult() {
    return new SocialLoginResult();
  }

  public SocialResult getUserInfo() {
    return new SocialUserInfo();
  }
}

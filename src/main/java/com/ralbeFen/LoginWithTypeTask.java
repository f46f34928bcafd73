/*
 * A Runnable posted by SocialManager.loginWithType that stores both the agent type and the login
 * type. It creates a LoginWithTypeCompletion when the singleton holds an agent of that agent type.
 */
package com.ralbeFen;

final class LoginWithTypeTask implements Runnable {
  private int agentType;
  private int loginType;
  
  LoginWithTypeTask(final SocialManager manager, final int agentType, final int loginType) {
    this.agentType = agentType;
    this.loginType = loginType;
  }
  
  public final void run() {
    if (SocialManager.getInstance().findAgent(this.agentType) != null) {
      new LoginWithTypeCompletion(this);
    }
  }
}

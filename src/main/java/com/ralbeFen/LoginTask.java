/*
 * A Runnable posted by SocialManager.login. On the UI thread it looks up the agent for its type in
 * the singleton and creates a LoginCompletion only if one exists.
 */
package com.ralbeFen;

final class LoginTask implements Runnable {
  private int agentType;
  
  LoginTask(final SocialManager socialmanager, final int agentType) {
    this.agentType = agentType;
  }

  public final void run() {
    SocialManager manager = SocialManager.getInstance();
    BaseSocialAgent agent = manager.findAgent(agentType);
    if (agent != null) {
      new LoginCompletion(this);
    }
  }
}

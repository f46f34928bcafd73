/*
 * A Runnable posted by SocialManager.logout that looks up the agent for its stored type on the UI
 * thread.
 */
package com.ralbeFen;

final class LogoutTask implements Runnable {
  private int agentType;
  
  LogoutTask(final SocialManager manager, final int agentType) {
    this.agentType = agentType;
  }
  
  public final void run() {
    SocialManager manager = SocialManager.getInstance();
    manager.findAgent(agentType);
  }
}

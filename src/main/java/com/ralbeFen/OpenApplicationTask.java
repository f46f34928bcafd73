/*
 * A Runnable posted by SocialManager.openApplication that looks up the agent for its stored type
 * on the UI thread.
 */
package com.ralbeFen;

final class OpenApplicationTask implements Runnable {
  private int agentType;
  
  OpenApplicationTask(final SocialManager manager, final int agentType) {
    this.agentType = agentType;
  }
  
  public final void run() {
    SocialManager manager = SocialManager.getInstance();
    manager.findAgent(agentType);
  }
}

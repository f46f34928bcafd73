/*
 * A Runnable that, when run, appends one agent to the manager's agents list.
 * SocialManager.loadAgent runs it directly.
 */
package com.ralbeFen;

final class AgentRegistrar implements Runnable {
  private SocialManager manager;
  private BaseSocialAgent agent;
  
  AgentRegistrar(final SocialManager socialmanager, final BaseSocialAgent baseagent) {
    this.manager = socialmanager;
    this.agent = baseagent;
  }
  
  public final void run() {
    manager.agents.add(agent);
  }
}

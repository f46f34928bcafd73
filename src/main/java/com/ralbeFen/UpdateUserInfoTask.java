/*
 * A Runnable posted by SocialManager.updateUserInfo. On the UI thread it looks up the agent for
 * its type and, if one is found, creates one of two completions chosen by infoType.
 */
package com.ralbeFen;

final class UpdateUserInfoTask implements Runnable {
  private int agentType;
  private int infoType;
  
  UpdateUserInfoTask(final SocialManager manager, final int agentType, final int infoType) {
    this.agentType = agentType;
    this.infoType = infoType;
  }
  
  public final void run() {
    SocialManager manager = SocialManager.getInstance();
    BaseSocialAgent agent = manager.findAgent(this.agentType);
    if (agent != null) {
      // Only 0 selects the Ok completion; values such as 1 or -1 fall through to the other
      // completion.
      if (this.infoType == 0) {
        new UpdateUserInfoOkCompletion(this);
        return;
      } 
      new UpdateUserInfoOtherCompletion(this);
    } 
  }
}

/*
 * A Runnable posted by SocialManager.share. It returns early without a platform entry, otherwise
 * maps that entry to an agent type and completes if an agent matches.
 */
package com.ralbeFen;

import java.util.HashMap;

final class ShareTask implements Runnable {
  private HashMap params = null;
  
  ShareTask(final SocialManager manager, final HashMap params) {
    this.params = params;
  }
  
  public final void run() {
    if (params == null || params.get("platform") == null) {
      return;
    }
    // The cast requires the value to be a String, and parseInt requires decimal digits, so "3"
    // selects type 3 while "x" throws.
    BaseSocialAgent agent = SocialManager.getInstance().findAgent(Integer.parseInt((String)this.params.get("platform")));
    if (agent != null) {
      new ShareCompletion(this);
    }
  }
}

/*
 * A Runnable posted by SocialManager.invite that maps the params' platform entry to an agent type
 * and completes only if an agent matches.
 */
package com.ralbeFen;

import java.util.HashMap;

final class InviteTask implements Runnable {
  private HashMap params = null;
  
  InviteTask(final SocialManager manager, final HashMap params) {
    this.params = params;
  }

  public final void run() {
    if (params == null || params.get("platform") == null) {
      return;
    }
    // The platform value must be a decimal String. For example, "2" looks up type 2; a non-numeric
    // value throws NumberFormatException out of run.
    if (SocialManager.getInstance().findAgent(Integer.parseInt((String)params.get("platform"))) != null) {
      new InviteCompletion(this);
    }
  }
}

/*
 * A result whose map holds only the base retCode and reason entries.
 */
package com.ralbeFen;

import java.util.HashMap;

public class SocialUserInfo extends SocialResult {
  @Override
  public final void fillMap(HashMap<String, String> result) {
    super.fillMap(result);
  }
}

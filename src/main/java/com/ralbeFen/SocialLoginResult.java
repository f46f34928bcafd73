/*
 * A result whose map adds a loginType entry of "0" after the base retCode and reason entries.
 */
package com.ralbeFen;

import java.util.HashMap;

public class SocialLoginResult extends SocialResult {
  private int loginState = 0;

  @Override
  public final void fillMap(HashMap<String, String> result) {
    super.fillMap(result);
    result.put("loginType", "0");
  }
}

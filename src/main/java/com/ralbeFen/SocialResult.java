/*
 * A base result that writes retCode and reason entries into a caller-supplied map; subclasses add
 * to it.
 */
package com.ralbeFen;

import java.util.HashMap;

public class SocialResult {
  private int retCode = 0;
  private String reason = "";
  
  public void fillMap(HashMap<String, String> result) {
    result.put("retCode", "0");
    
    result.put("reason", this.reason);
  }
}

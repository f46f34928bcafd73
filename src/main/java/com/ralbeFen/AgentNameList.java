/*
 * A plain list of strings that holds the agent class names for SocialManager.
 */
package com.ralbeFen;

import java.util.ArrayList;

final class AgentNameList extends ArrayList<String> {
  AgentNameList() {
    super();
  }
}

/*
 * List type for pay agent class names, filled by PayManager.init.
 */
package com.lanreLio;

import java.util.ArrayList;

final class AgentNames extends ArrayList<String> {
	
}

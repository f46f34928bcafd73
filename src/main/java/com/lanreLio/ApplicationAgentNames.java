/*
 * List type for application agent class names, filled by PayManager.init.
 */
package com.lanreLio;

import java.util.ArrayList;

final class ApplicationAgentNames extends ArrayList<String> {
}

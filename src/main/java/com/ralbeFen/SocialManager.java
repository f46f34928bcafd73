/*
 * A singleton hub that discovers agent classes from app assets, creates them by reflection, and
 * routes requests by agent type to the first agent whose getAgentType matches. init must run
 * first: it records the Activity, reads class names from the XML files under the wbSocialFiles
 * asset folder into agentNames, loads each name into agents, then parses ConfigSocial.xml. Status
 * and result queries run on the caller's thread. Actions such as login, logout, share and invite
 * are wrapped in task objects and passed to activity.runOnUiThread, so calling them before init,
 * while activity is null, throws NullPointerException.
 */
package com.ralbeFen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SocialManager {
  /**
   * Static, so it is shared across instances; loadAgentNames clears and refills it on each call.
   */
  private static final List<String> agentNames = new AgentNameList();
  
  /**
   * Holds agents in load order and is package-private so AgentRegistrar can append to it.
   * findAgent returns the first match, so if two agents share a type, the earlier one wins.
   */
  List<BaseSocialAgent> agents = new ArrayList<BaseSocialAgent>();
  
  /**
   * Set on every init call, including repeat calls, and used by the action methods to reach the UI
   * thread.
   */
  private Activity activity = null;
  
  /**
   * Guarded by the lock on this. It is set before loading, so a second init returns early even if
   * loading found nothing.
   */
  private boolean initialized = false;
  
  // singleton
  private static SocialManager instance;
  /**
   * Creates the shared instance on the first call and returns that same instance afterwards.
   */
  static public SocialManager getInstance() {
    if(instance == null) {
      instance = new SocialManager();
    }
    return instance;
  }

  /**
   * Agents load only on the first call; later calls only replace the stored activity. The order is
   * names first, then one loadAgent per name, then the config read.
   */
  public final void init(final Activity activity) {
    this.activity = activity;
    
    synchronized(this) {
      if(initialized) return;
      initialized = true;

      // Must run before the loop, which iterates the names this call fills in.
      loadAgentNames(this.activity);

      for(String agentName : agentNames) {
        this.loadAgent(agentName);
      }

      // The do-while(false) lets the parse steps leave with break when the root element or the
      // Default element is missing.
      do {
        try {
          // Any failure from here on, including a missing asset, is caught below and leaves init
          // finished with the agents already loaded.
          final InputStream stream = this.activity.getAssets().open("ConfigSocial.xml");
          
          DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
          DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
          Document doc;
          try {
            doc = dBuilder.parse(stream);
          } finally {
            // Closing in finally releases the asset stream even when parsing throws.
            stream.close();
          }
          Element rootElement = doc.getDocumentElement();
          if (rootElement == null) {
            break;
          }
          
          NodeList elements = rootElement.getElementsByTagName("Default");
          // Only the first Default element is read. item(0) returns null when none exists, which
          // ends the block.
          Element element = (Element)elements.item(0);
          if (element == null) {
            break;
          }
          
          // the configured default type is read but not applied
          String loginType = element.getTextContent();
          if (!loginType.equalsIgnoreCase("wx") && !loginType.equalsIgnoreCase("qq")
              && !loginType.equalsIgnoreCase("facebook")) {
            loginType.equalsIgnoreCase("msdk");
          }
        } catch (Exception e) {
        }
      } while (false);
    }
    
    for (BaseSocialAgent agent : agents) {
    }
  }
  
  /**
   * Fills agentNames with one class name per XML asset under wbSocialFiles, in the order
   * AssetManager.list returns them. A null context leaves the list untouched.
   */
  final private static void loadAgentNames(final Context context) {
     if (context == null)
       return;
     
     // Clearing first means each call replaces any earlier names instead of adding to them.
     agentNames.clear();
     
     try {
       String[] names = context.getAssets().list("wbSocialFiles");
       // An empty folder leaves agentNames empty, since it was cleared above.
       if (names == null || names.length <= 0) {
         return;
       }
       for (String name : names) {
         // Only names ending in .xml are parsed; for example, a.xml is read and a.txt is skipped.
         if (!name.endsWith(".xml")) {
           continue;
         }
         // A stream is opened for each file, and the finally block below closes it after parsing.
         final InputStream stream = context.getAssets().open("wbSocialFiles/"+ name);
           
         DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
         DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
         Document doc;
         try {
           doc = dBuilder.parse(stream);
         } finally {
           stream.close();
         }
         Element rootElement = doc.getDocumentElement();
         if (rootElement == null) {
           continue;
         }
         // The first agentname element anywhere under the root supplies the name; files without
         // one add nothing.
         NodeList elements = rootElement.getElementsByTagName("agentname");
         Element element = (Element)elements.item(0);
         if (element == null) {
           continue;
         }
         // The text content is used as is, so any surrounding whitespace becomes part of the class
         // name passed to loadClass.
         agentNames.add(element.getTextContent());
       }
     } catch (IOException e) {
        e.printStackTrace();
     } catch (ParserConfigurationException e) {
        e.printStackTrace();
     } catch (SAXException e) {
        e.printStackTrace();
     }
  }
  
  /**
   * Classes that are missing, do not extend BaseSocialAgent, or fail to construct are skipped
   * silently. The registrar runs at once, adding the agent to agents (init runs on the UI thread).
   */
  private void loadAgent(final String agentName) {
    if(agentName == null) {
      return;
    }
    
    // Uses the class loader that loaded SocialManager, so agent classes must be visible to it.
    final ClassLoader classLoader = getClass().getClassLoader();
    Class<?> agentClass;
    try {
      Class<?> baseClass = BaseSocialAgent.class;
      // agentName must be a fully qualified binary class name, such as a.b.MyAgent.
      agentClass = classLoader.loadClass(agentName);
      // The type is checked before newInstance, so unrelated classes are never instantiated.
      // newInstance needs an accessible no-argument constructor.
      if (baseClass.isAssignableFrom(agentClass)) {
        new AgentRegistrar(this, (BaseSocialAgent)agentClass.newInstance()).run();
      }
    } catch (Exception e) {
      return;
    }
  }
  
  /**
   * A linear scan in load order that returns the first agent with a matching type. It returns null
   * when none matches or before init has loaded any agents.
   */
  public final BaseSocialAgent findAgent(final int agentType) {
    for (BaseSocialAgent agent : agents) {
      if (agent.getAgentType() == agentType) {
        return agent;
      }
    }
    return null;
  }

  public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (BaseSocialAgent agent : agents) {
    }
  }
  
  public final void onStart(Activity activity) {
    for (BaseSocialAgent agent : agents) {
    }
  }
  public final void onResume(Activity activity) {
    for (BaseSocialAgent agent : agents) {
    }
  }
  public final void onPause(Activity activity) {
    for (BaseSocialAgent agent : agents) {
    }
  }
  public final void onStop(Activity activity) {
    for (BaseSocialAgent agent : agents) {
    }
  }
  
 
  //////////////////////////// native api ////////////////////////////
  static public boolean isSupportSocialAgent(final int agentType) {
    // An unknown type returns false instead of throwing; isInited and isLogined follow the same
    // pattern.
    BaseSocialAgent agent = getInstance().findAgent(agentType);
    if (agent != null) {
      return agent.isSupported();
    }
    return false;
  }
  
  static public boolean isInited(final int agentType) {
    BaseSocialAgent agent = getInstance().findAgent(agentType);
    if (agent != null) {
      return agent.isInited();
    }
    return false;
  }
  
  static public boolean isLogined(final int agentType) {
    SocialManager manager = getInstance();
    BaseSocialAgent agent = manager.findAgent(agentType);
    if (agent != null) {
      return agent.isLogined();
    }
    return false;    
  }

  public final void openApplication(final int agentType) {
    // runOnUiThread runs the task at once when called on the UI thread and queues it otherwise, so
    // the agent lookup may happen after this method returns.
    activity.runOnUiThread(new OpenApplicationTask(this, agentType));
  }
  
  public final void login(final int agentType) {
    activity.runOnUiThread(new LoginTask(this, agentType));
  }
  
  public final void loginWithType(final int agentType, final int loginType) {
    activity.runOnUiThread(new LoginWithTypeTask(this, agentType, loginType));
  }
  
  public final void logout(final int agentType) {
    activity.runOnUiThread(new LogoutTask(this, agentType));
  }
  
  final public void updateUserInfo(final int agentType, final int type) {
    // infoType is passed to UpdateUserInfoTask, where 0 selects the Ok completion and any other
    // value selects the other completion.
    activity.runOnUiThread(new UpdateUserInfoTask(this, agentType, type));
  }
  
  /**
   * Returns a new map on each call, or null when no agent matches or the agent has no login
   * result. For a SocialLoginResult, the map holds retCode, reason and loginType.
   */
  static public HashMap<String, String> getLoginResult(int agentType) {
    final SocialManager manager = getInstance();
    BaseSocialAgent agent = manager.findAgent(agentType);
    if (agent != null) {
      SocialResult result = agent.getLoginResult();
      if (result != null) {
        HashMap<String, String> map = new HashMap<String, String>();
        result.fillMap(map);
        return map;
      }
    }
    return null;
  }
  
  /**
   * Works like getLoginResult but reads getUserInfo; a SocialUserInfo yields only retCode and
   * reason.
   */
  static public HashMap<String, String> getUserInfo(int agentType) {
    BaseSocialAgent agent = getInstance().findAgent(agentType);
    if (agent != null) {
      SocialResult result = agent.getUserInfo();
      if (result != null) {
        HashMap<String, String> map = new HashMap<String, String>();
        result.fillMap(map);
        return map;
      }
    }
    return null;
  }
  
  public static void setUserInfo(int agentType, HashMap<String, String> user) {
    getInstance().findAgent(agentType);
  }

  /**
   * params needs a platform entry holding a decimal String; ShareTask returns early when that
   * entry is missing.
   */
  public final void share(final HashMap<String, String> params) {
    activity.runOnUiThread(new ShareTask(this, params));
  }
  
  public final void invite(final HashMap<String, String> params) {
    activity.runOnUiThread(new InviteTask(this, params));
  }
  
  /**
   * Requires a platform entry that names a loaded agent type. The answer comes from the static
   * BaseSocialAgent.isInviteEnabled, so it is the same for every agent.
   */
  static public Boolean inviteEnable(final HashMap<String, String> params) {
    if (params != null) {
      Object obj = params.get("platform");
      if (obj != null) {
        // parseInt runs on the caller's thread here, so a non-numeric platform value throws
        // NumberFormatException to the caller.
        BaseSocialAgent agent = getInstance().findAgent(Integer.parseInt((String) obj));
        if (agent != null) {
          return BaseSocialAgent.isInviteEnabled();
        }
      }
    }
    return false;
  }
  
  /**
   * Unlike share and invite, this runs on the caller's thread; a match on agentType creates an
   * AskPeopleRequest.
   */
  public final void askPeopleForSomething(final int scene, final String[] friendIDs, final String message, final String showText, int agentType) {
    SocialManager manager = getInstance();
    BaseSocialAgent agent = manager.findAgent(agentType);
    if (agent != null) {
      new AskPeopleRequest(this);
    }
  }
  
  static public void launchMiniProgram(final int agentType, final String userID, final String path) {
    getInstance().findAgent(agentType);
  }
}

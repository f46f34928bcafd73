/*
 * Calls SocialManagerNative's static entry points for the agent type SignInStandinAgent declares,
 * just after the app launches. The state queries answer at once. Login, logout, share, invite and
 * both updateUserInfo calls only need to run without throwing once the main looper drains. The
 * type one above it plays an unconfigured agent.
 */
package com.ralbeFen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Launch;

@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
  private static final int TYPE = SignInStandinAgent.AGENT_TYPE;

  /** Job 1: the agent named in wbSocialFiles is registered at start and answers; tasks post cleanly. */
  @Test
  public void registeredAgentAnswersAndTasksPost() throws Exception {
    Launch.appActivity();
    assertTrue(SocialManagerNative.isSupportSocialAgent(TYPE));
    assertTrue(SocialManagerNative.isInited(TYPE));
    assertFalse(SocialManagerNative.isLogined(TYPE));
    // Before any login the result map holds only strings: retCode "0", an empty reason and
    // loginType "0".
    HashMap<String, String> login = SocialManagerNative.getLoginResult(TYPE);
    assertEquals("0", login.get("retCode"));
    assertEquals("", login.get("reason"));
    assertEquals("0", login.get("loginType"));
    assertEquals("0", SocialManagerNative.getUserInfo(TYPE).get("retCode"));

    HashMap<String, String> params = new HashMap<String, String>();
    params.put("platform", String.valueOf(TYPE));
    SocialManagerNative.login(TYPE);
    SocialManagerNative.logout(TYPE);
    SocialManagerNative.share(params);
    SocialManagerNative.invite(params);
    SocialManagerNative.updateUserInfo(TYPE, 0);
    SocialManagerNative.updateUserInfo(TYPE, 1);
    // Runs whatever the calls above posted, so an exception in posted work fails the test here.
    shadowOf(Looper.getMainLooper()).idle();

    // an unknown type answers as if no agent were configured
    assertFalse(SocialManagerNative.isSupportSocialAgent(TYPE + 1));
    assertFalse(SocialManagerNative.isInited(TYPE + 1));
    // For an unknown type, the map queries give null rather than an empty map, and the boolean
    // ones give false.
    assertNull(SocialManagerNative.getLoginResult(TYPE + 1));
    assertNull(SocialManagerNative.getUserInfo(TYPE + 1));
  }
}

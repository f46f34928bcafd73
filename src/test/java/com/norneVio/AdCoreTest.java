/*
 * Holds the helpers the other ad tests share, plus tests of the ad core itself. idle, waitFor,
 * field, find and started let tests wait for background ad work, read private fields and locate
 * views or started activities. The tests cover how readiness is reported per position and which
 * status moves ADParam allows. They also cover when ADAgentRecord's click count resets and how the
 * banner alignment properties map to layout rules and gravity.
 */
package com.norneVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evtevel.ad.ADNative;
import com.norneVio.ADAgents.TormevexAgent;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.host.Launch;

@RunWith(RobolectricTestRunner.class)
public class AdCoreTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds: ad requests run off it. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Tries up to 1000 rounds of idling plus a 10 ms sleep, about ten seconds or more. The
        // final assert checks the condition once more, so a timeout fails the test.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    static Object field(Class<?> owner, Object of, String name) throws Exception {
        // getDeclaredField finds only fields declared by owner itself, so owner must be the
        // declaring class and not a subclass. of is null for a static field.
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        // Searches depth first, checking the view before its children, and returns the first match
        // in child order. Returns null when nothing in the tree matches.
        if (type.isInstance(view))
            return (T) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The next started activity of this class, or null. */
    static Intent started(Class<?> type) {
        Intent i;
        // Every intent taken from the queue is consumed, including implicit ones without a
        // component and those of other classes, so later calls will not see them.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()))
                return i;
        return null;
    }

    @Test
    public void isAdReadyTellsUnityPerPosition() throws Exception {
        AppActivity game = Launch.appActivity();
        // Each call reports its answer as an AndroidAdCheck message of ready flag and position, 1
        // for ready and 0 otherwise. Launch.unity() collects these messages.
        game.isAdReady("banner");
        // A plaque is loading until its creative has loaded; an unknown position is never ready.
        game.isAdReady("exit_game");
        game.isAdReady("nosuch");
        assertTrue(Launch.unity().contains("JavaAndUnity.AndroidAdCheck(1#banner)"));
        assertTrue(Launch.unity().contains("JavaAndUnity.AndroidAdCheck(0#exit_game)"));
        assertTrue(Launch.unity().contains("JavaAndUnity.AndroidAdCheck(0#nosuch)"));
        assertEquals("0", ADNative.getAdPositionParam("pause", "test"));
        assertEquals("", ADNative.getAdPositionParam("banner", "test"));
    }

    @Test
    public void statusMovesOnlyAlongTheItemCycle() {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("id", "99");
        values.put("status", "1");
        // ADParam keeps reading status from the map it was built with, so the later values.put
        // calls set the state directly; the test relies on this.
        ADParam p = new ADParam(values);
        // Trace from 1: opened is no move from 1, load fail gives 4, load success then gives 3,
        // and loading returns to 1.
        p.setStatusOpened();
        assertEquals(1, p.getStatus());
        p.setStatusLoadFail();
        assertEquals(4, p.getStatus());
        p.setStatusLoadSuccess();
        assertEquals(3, p.getStatus());
        p.setStatusLoading();
        assertEquals(1, p.getStatus());
        // An opening item takes no load move; its open success makes it opened, once.
        values.put("status", "6");
        p.setStatusLoadSuccess();
        p.setStatusLoading();
        p.setStatusLoadFail();
        assertEquals(6, p.getStatus());
        // From 6 only openSuccess moves the status, to 7. Closing then gives 9, and openSuccess
        // from 3 changes nothing.
        p.openSuccess();
        assertEquals(7, p.getStatus());
        p.setStatusClosed();
        assertEquals(9, p.getStatus());
        values.put("status", "3");
        p.openSuccess();
        assertEquals(3, p.getStatus());
    }

    @Test
    public void clickCountStartsAgainADayAfterItsFirstLaunch() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("agent", 0);
        long hour = 60 * 60 * 1000;
        // The saved first-launch time is 20 hours old with 5 clicks, still within the day. Moving
        // it to 25 hours old below clears the count to 0.
        prefs.edit().putLong("currentTimeMillis", System.currentTimeMillis() - 20 * hour).putInt("Clicked", 5).commit();
        BaseADAgent agent = new TormevexAgent();
        // ADAgentRecord is an inner class of BaseADAgent, so it is created through an agent
        // instance.
        assertEquals(5, agent.new ADAgentRecord(RuntimeEnvironment.getApplication(), "agent").getClicked());
        // Launched again five hours later (the saved time moved back by as much): the day is over.
        prefs.edit().putLong("currentTimeMillis", prefs.getLong("currentTimeMillis", 0) - 5 * hour).commit();
        assertEquals(0, agent.new ADAgentRecord(RuntimeEnvironment.getApplication(), "agent").getClicked());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bannerAlignmentMapsToLayoutRulesAndGravity() throws Exception {
        ADManager m = ADManager.getInstance();
        // sProperties is ADNative's static property map; emptying it makes ADManager fall back to
        // its defaults.
        Map<String, String> props = (Map<String, String>) field(ADNative.class, null, "sProperties");
        props.clear();
        // Without the ConfigAD.xml properties the banner sits at the bottom center.
        assertEquals(RelativeLayout.CENTER_HORIZONTAL, m.getBannerHRelativeLayout());
        assertEquals(Gravity.BOTTOM, m.getBannerVGravity());
        // Each row holds an alignment value, the expected RelativeLayout rule and the expected
        // Gravity. The value 5 lies outside 0 to 2 and gets the same result as an empty map:
        // centered horizontally, at the bottom.
        int[][] h = {{0, RelativeLayout.ALIGN_PARENT_LEFT, Gravity.LEFT}, {1, RelativeLayout.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL},
                {2, RelativeLayout.ALIGN_PARENT_RIGHT, Gravity.RIGHT}, {5, RelativeLayout.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL}};
        int[][] v = {{0, RelativeLayout.ALIGN_PARENT_TOP, Gravity.TOP}, {1, RelativeLayout.CENTER_VERTICAL, Gravity.CENTER_VERTICAL},
                {2, RelativeLayout.ALIGN_PARENT_BOTTOM, Gravity.BOTTOM}, {5, RelativeLayout.ALIGN_PARENT_BOTTOM, Gravity.BOTTOM}};
        for (int i = 0; i < 4; i++) {
            props.put("BannerHAlignment", "" + h[i][0]);
            props.put("BannerVAlignment", "" + v[i][0]);
            assertEquals(h[i][1], m.getBannerHRelativeLayout());
            assertEquals(h[i][2], m.getBannerHGravity());
            assertEquals(v[i][1], m.getBannerVRelativeLayout());
            assertEquals(v[i][2], m.getBannerVGravity());
        }
        // Empties the static map again so it does not keep the last row's alignment values.
        props.clear();
    }
}

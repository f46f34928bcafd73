/*
 * Shared helpers for the tormevex tests: draining the main looper, polling until a condition
 * holds, a depth-first view search, a scan of started activities, and the list of views the game
 * has added as windows. openPlaque combines them. It reaches through ADManager's agent list by
 * reflection, finishes each plaque page that has arrived, waits until the position reports ready,
 * opens it, and returns the one new window view.
 */
package com.tormevex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;

import com.evtevel.ad.ADNative;
import com.norneVio.ADManager;
import com.norneVio.ADAgents.TormevexAgent;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Helpers of the tormevex tests. The ad core keeps its first activity, so each test class launches the app once. */
final class SdkHelp {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; its clock goes no faster than real time. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// 1500 rounds of 10 ms of looper time plus a 10 ms real sleep give background threads real
		// time to finish, so the wait lasts at least 15 s before fail() ends the test without a
		// message.
		for (int i = 0; i < 1500; i++) {
			if (condition.call())
				return;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		fail();
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View view, Class<T> type) {
		// Pre-order search: the view itself counts first, then each child subtree in index order;
		// null when nothing matches.
		if (type.isInstance(view))
			return (T) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The next started activity with this class name or action. */
	static Intent started(String what) {
		Intent i;
		// Starts are consumed until one matches, so non-matching starts before it are lost to
		// later calls too. An intent with a component matches by class name, otherwise by action.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			if (what.equals(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction()))
				return i;
		return null;
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField searches only the object's own class, so the field must be declared
		// there and not in a superclass.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static List<View> windowViews(AppActivity game) {
		// Views added through the window manager are listed here; openPlaque counts on a shown
		// plaque being one of them.
		return ((ShadowWindowManagerImpl) shadowOf((WindowManagerImpl) game.getWindowManager())).getViews();
	}

	/** A Robolectric WebView loads nothing: finish each plaque creative that has arrived, then open the position. */
	static View openPlaque(AppActivity game, final String position) throws Exception {
		waitFor(() -> {
			for (Object agent : (List<?>) field(ADManager.getInstance(), "mADAgentList"))
				if (agent instanceof TormevexAgent)
					for (Object ad : ((Map<?, ?>) field(agent, "mInterstitialAdMap")).values()) {
						// An ad whose front web view does not exist yet is skipped and tried again
						// on the next round of waitFor.
						AdWebView web = ((InterstitialAd) ad).frontWebView;
						if (web != null)
							shadowOf(web).getWebViewClient().onPageFinished(web, "");
					}
			return ADNative.isAdReady(position);
		});
		int before = windowViews(game).size();
		game.openAd(position);
		idle();
		List<View> views = windowViews(game);
		// Exactly one new window must appear, and the last one in the list is taken as the plaque.
		assertEquals(before + 1, views.size());
		return views.get(views.size() - 1);
	}
}

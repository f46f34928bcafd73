package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.selnoVio.EvtevelStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.host.Launch;
import standin.server.StubServer;

/**
 * Does Unity's part and no more: starts the app through its launcher, then runs the steps of
 * -Dcalls ("method args", "press TEXT" or "press #viewId", "back"; separated by ';') and prints
 * what a player sees and what Unity receives, in a Chinese locale as the game's players have. Run with
 * mvn -q test -Dtest=UnityExample -Dcalls="isAdReady dj_mfzs;openAd dj_mfzs"
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class UnityExample {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Object> seen = new HashSet<>();
    private final Set<String> pages = new HashSet<>();
    private int unitySeen;
    private int toastsSeen;
    private AppActivity game;

    @Test
    public void run() throws Exception {
        Launch.keepJvmOnCrash();
        StubServer.start();
        launch(new Intent(Intent.ACTION_MAIN).setClass(app, EvtevelStartActivity.class));
        settle();
        for (String step : System.getProperty("calls", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            if (step.equals("back")) {
                top().onBackPressed();
            } else if (step.startsWith("press ")) {
                press(step.substring(6).trim());
            } else {
                call(step.split(" +"));
            }
            settle();
        }
    }

    /** A public method of AppActivity, as Unity calls it. */
    private void call(String[] words) throws Exception {
        for (Method method : AppActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(words[0]) || types.length != words.length - 1) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = types[i] == int.class ? (Object) Integer.parseInt(words[i + 1]) : words[i + 1];
            }
            Object result = method.invoke(game, args);
            if (method.getReturnType() != void.class) {
                System.out.println("Returns: " + result);
            }
            return;
        }
        System.out.println("No such call: " + words[0] + " with " + (words.length - 1) + " arguments");
    }

    /** Clicks the view with that text (or "#id") in the shown dialog, else in the top activity. */
    private void press(String text) {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(0, dialog.getWindow().getDecorView());
            }
        }
        roots.add(top().getWindow().getDecorView());
        for (View root : roots) {
            View view = find(root, text);
            if (view != null) {
                view.performClick();
                return;
            }
        }
        System.out.println("Nothing to press: " + text);
    }

    private View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (text.startsWith("#") && view.getId() > 0 && view.getId() != View.NO_ID) {
            try {
                if (view.getResources().getResourceEntryName(view.getId()).equals(text.substring(1))) {
                    return view;
                }
            } catch (Resources.NotFoundException e) {
                // a generated id
            }
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main looper and background work run for three seconds, playing the host's part. */
    private void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            startRequested();
            finishPages();
            report();
        }
    }

    private Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return game;
    }

    private void launch(Intent intent) {
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                if (!below.get().isDestroyed()) {
                    below.pause().stop();
                }
            }
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup();
            stack.add(controller);
            if (controller.get() instanceof AppActivity) {
                game = (AppActivity) controller.get();
            }
            System.out.println("Activity: " + cls.getName());
        } catch (ClassNotFoundException e) {
            System.out.println("Activity: " + e.getMessage());
        }
    }

    /** Runs what the app asked the host to start, and tears down what it finished. */
    private void startRequested() throws Exception {
        for (ActivityController<? extends Activity> c : stack) {
            ShadowActivity.PermissionsRequest request = shadowOf(c.get()).getLastRequestedPermission();
            if (request != null && seen.add(request)) {
                // The player allows what is asked.
                System.out.println("Permission: " + String.join(" ", request.requestedPermissions));
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                c.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                continue; // answered above
            } else if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                launch(intent);
            } else {
                System.out.println("Activity: " + intent.getAction() + " " + intent.getDataString());
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                System.out.println("Service: " + intent.getAction());
                continue;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            System.out.println("Service: " + cls.getName());
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
                System.out.println("Closed: " + controller.get().getClass().getName());
                Activity next = top();
                for (ActivityController<? extends Activity> c : stack) {
                    if (c.get() == next && !next.isDestroyed()) {
                        c.restart().resume();
                    }
                }
            }
        }
    }

    /** The renderer's part: pages given to WebViews finish loading, videos play to their end. */
    private void finishPages() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        for (ActivityController<? extends Activity> c : stack) {
            if (!c.get().isDestroyed()) {
                roots.add(c.get().getWindow().getDecorView());
            }
        }
        for (View root : roots) {
            finishPages(root);
        }
    }

    private void finishPages(View view) {
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url == null && (shadowOf(webView).getLastLoadData() != null
                    || shadowOf(webView).getLastLoadDataWithBaseURL() != null)) {
                url = "data:" + webView.hashCode();
            }
            WebViewClient client = shadowOf(webView).getWebViewClient();
            if (url != null && pages.add(webView.hashCode() + url)) {
                System.out.println("Page: " + url);
                if (client != null) {
                    client.onPageStarted(webView, url, null);
                    client.onPageFinished(webView, url);
                }
            }
        } else if (view instanceof VideoView && seen.add(view)) {
            ShadowVideoView video = shadowOf((VideoView) view);
            System.out.println("Video: " + video.getVideoPath());
            if (video.getOnPreparedListener() != null) {
                video.getOnPreparedListener().onPrepared(null);
            }
            if (video.getOnCompletionListener() != null) {
                video.getOnCompletionListener().onCompletion(null);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                finishPages(group.getChildAt(i));
            }
        }
    }

    /** Prints what is new: Unity messages, toasts, dialogs and notifications. */
    private void report() {
        List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
        for (; unitySeen < unity.size(); unitySeen++) {
            System.out.println("Unity: " + unity.get(unitySeen).msg);
        }
        if (toastsSeen < ShadowToast.shownToastCount()) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && seen.add(dialog)) {
                List<String> texts = new ArrayList<>();
                List<String> buttons = new ArrayList<>();
                texts(dialog.getWindow().getDecorView(), texts, buttons);
                texts.add(String.join(" ", buttons));
                System.out.println("Dialog: " + String.join(" | ", texts));
            }
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            String line = n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (seen.add(n)) {
                System.out.println("Notification: " + line);
            }
        }
    }

    private void texts(View view, List<String> texts, List<String> buttons) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            (view instanceof Button ? buttons : texts).add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), texts, buttons);
            }
        }
    }
}

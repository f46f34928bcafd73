/*
 * Plays the host around the app. It launches the start activity, then runs each step of -Dcalls as
 * a reflective call on AppActivity, a click on a view or page element, or a back or home gesture.
 * After every step settle() moves time forward three seconds while doing what the system and
 * renderer would: granting permissions, starting requested activities and services, destroying
 * finished activities, completing page loads and playing videos. report() prints only what
 * changed, tracked by the unitySeen and toastsSeen counters, the seen set and the shownViews
 * snapshot. The stack list stands for the back stack, and game holds the latest AppActivity, which
 * calls and window lookups act on.
 */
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.host.Launch;
import standin.server.StubServer;

/**
 * Does Unity's part and no more: starts the app through its launcher, then runs the steps of
 * -Dcalls ("method args" with "" for an empty argument, "press TEXT", "press #viewId",
 * "press [ViewClass]", "back", "home"; separated by ';') and prints
 * what a player sees and what Unity receives, in a Chinese locale as the game's players have. Run with
 * mvn -q test -Dtest=UnityExample -Dcalls="isAdReady dj_mfzs;openAd dj_mfzs"
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN", shadows = UnityExample.LoadingWebView.class)
public class UnityExample {
    /** Keeps every WebView that was given a page, shown or not, so the example can finish loading it. */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        /**
         * Static because Robolectric makes one shadow per WebView while the example reads across
         * all of them; finishPages drains it each pass, so a page is announced once per load,
         * javascript: loads included until finishPages skips them.
         */
        static final Set<WebView> loading = new LinkedHashSet<>();

        @Override
        @Implementation
        protected void loadUrl(String url) {
            // The superclass runs first so the shadow's last-loaded values are already set when
            // finishPages and pageText read them.
            super.loadUrl(url);
            loading.add((WebView) realView);
        }

        @Override
        @Implementation
        protected void loadDataWithBaseURL(String base, String data, String type, String encoding, String history) {
            super.loadDataWithBaseURL(base, data, type, encoding, history);
            loading.add((WebView) realView);
        }

        @Override
        @Implementation
        protected void loadData(String data, String type, String encoding) {
            super.loadData(data, type, encoding);
            loading.add((WebView) realView);
        }
    }

    /**
     * The application the example acts through, used below for permission grants, the started
     * activity and service queues, the window service and the notification manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in launch order; the last one not finishing or destroyed is the visible activity
     * (see top()).
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * One identity set for permission requests, dialogs, VideoViews and notifications, so each is
     * answered, played or printed only once.
     */
    private final Set<Object> seen = new HashSet<>();
    /**
     * Every WebView that ever received content, kept after its load finished so press() can still
     * search its html.
     */
    private final Set<WebView> pages = new LinkedHashSet<>();
    /**
     * Views present at the previous report(); comparing it with the current set yields the Shown
     * and Removed lines.
     */
    private Set<View> shownViews = new LinkedHashSet<>();
    /**
     * Index of the next unread message under the Unity log tag; ShadowLog keeps the whole history,
     * so this skips what was already printed.
     */
    private int unitySeen;
    private int toastsSeen;
    private AppActivity game;

    @Test
    public void run() throws Exception {
        Launch.keepJvmOnCrash();
        StubServer.start();
        // The first activity is launched here directly, since startRequested only handles intents
        // that the app itself sends.
        launch(new Intent(Intent.ACTION_MAIN).setClass(app, EvtevelStartActivity.class));
        // Lets startup finish (permission answer, splash delay, game launch) before the first
        // step, so game is normally set by then.
        settle();
        // An unset property gives one empty step and "a;;b" gives an empty one in the middle; both
        // are skipped below.
        for (String step : System.getProperty("calls", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            try {
                if (step.equals("back")) {
                    top().onBackPressed();
                } else if (step.equals("home")) {
                    home();
                } else if (step.startsWith("press ")) {
                    press(step.substring(6).trim());
                } else {
                    // Split on runs of spaces, so an argument can never contain a space, and a
                    // literal "" stands for the empty string.
                    call(step.split(" +"));
                }
                settle();
            } catch (ExitCalled e) {
                // Raised either from a reflective call or from code run inside settle(); the
                // remaining steps are skipped, and allowExit still removes the manager.
                System.out.println("Exit: the app ended its process (" + e.getMessage() + ")");
                return;
            }
        }
    }

    /** Stands for the end of the process the app asks for, so the example can say so and stop. */
    static class ExitCalled extends SecurityException {
        ExitCalled(int status) {
            super("status " + status);
        }
    }

    @Before
    public void catchExit() {
        // checkPermission accepts everything, so the manager's only effect is to turn System.exit
        // into an exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // ExitCalled is a SecurityException, which is unchecked, so it unwinds out of
                // System.exit through the app's code to run(), unless the app catches it on the
                // way.
                throw new ExitCalled(status);
            }
        });
    }

    @After
    public void allowExit() {
        System.setSecurityManager(null);
    }

    /** A public method of AppActivity, as Unity calls it. */
    private void call(String[] words) throws Exception {
        // getMethods has no set order, so when two overloads share a name and argument count,
        // which one runs is not fixed; the first match is taken.
        for (Method method : AppActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(words[0]) || types.length != words.length - 1) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Only int is parsed (a non-number throws NumberFormatException); every other
                // parameter gets the word as a String, e.g. "openAd dj_mfzs" passes "dj_mfzs".
                args[i] = types[i] == int.class ? (Object) Integer.parseInt(words[i + 1])
                        : words[i + 1].equals("\"\"") ? "" : words[i + 1];
            }
            Object result;
            try {
                // Invoked on game, the latest AppActivity; an instance method needs one to have
                // been launched.
                result = method.invoke(game, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                // invoke wraps what the method throws, so the exit must be unwrapped here for
                // run() to catch it as ExitCalled.
                if (e.getCause() instanceof ExitCalled) {
                    throw (ExitCalled) e.getCause();
                }
                throw e;
            }
            // Void methods print nothing; a method that returns null prints "Returns: null".
            if (method.getReturnType() != void.class) {
                System.out.println("Returns: " + result);
            }
            return;
        }
        // Reached when no public method matches both the name and the count of words after it.
        System.out.println("No such call: " + words[0] + " with " + (words.length - 1) + " arguments");
    }

    /**
     * Clicks the view with that text, "#id" or "[ClassName]" in the topmost window that has one:
     * dialogs, ad windows and activities.
     */
    private void press(String text) {
        // Windows are tried from the last added, so a dialog or ad window added after an activity
        // wins over a view with the same label beneath it.
        List<View> roots = new ArrayList<>(windows().getViews());
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = find(roots.get(i), text);
            if (view != null) {
                view.performClick();
                return;
            }
        }
        // The renderer's part: a shown page's element with that text runs its onclick bridge call.
        Pattern click = Pattern.compile("onclick=\"(\\w+)\\.(\\w+)\\(('([^']*)')?\\)\"[^>]*>\\s*"
                + Pattern.quote(text) + "\\s*<");
        // Pages are tried in the order they first got content.
        for (WebView webView : pages) {
            Matcher m = click.matcher(html(webView));
            // Pages no longer attached to a window are skipped, so only a page the player could
            // see is clicked.
            if (webView.isAttachedToWindow() && m.find()) {
                // The name is the one the page's script used, looked up among the interfaces the
                // app added with addJavascriptInterface.
                Object bridge = shadowOf(webView).getJavascriptInterface(m.group(1));
                try {
                    if (m.group(4) == null) {
                        // Only a bridge method with no parameters or with one String parameter can
                        // be called this way.
                        bridge.getClass().getMethod(m.group(2)).invoke(bridge);
                    } else {
                        bridge.getClass().getMethod(m.group(2), String.class).invoke(bridge, m.group(4));
                    }
                    return;
                } catch (ReflectiveOperationException e) {
                    // On failure the search goes on to the next page and, if none succeeds, also
                    // ends with "Nothing to press".
                    System.out.println("Page call failed: " + m.group());
                }
            }
        }
        System.out.println("Nothing to press: " + text);
    }

    /** The page's address, or the words of its html. */
    private static String pageText(WebView webView) {
        String url = shadowOf(webView).getLastLoadedUrl();
        // A javascript: URL is a script run in an already loaded page, so the page is described by
        // its html instead.
        if (url != null && !url.startsWith("javascript:")) {
            return url;
        }
        // Script blocks and tags become spaces and whitespace collapses, e.g. "<p>Hi
        // <b>you</b></p><script>x()</script>" gives "Hi you".
        return html(webView).replaceAll("(?s)<script.*?</script>|<[^>]+>", " ").replaceAll("\\s+", " ").trim();
    }

    private static String html(WebView webView) {
        ShadowWebView shadow = shadowOf(webView);
        // Content given with a base URL is preferred over plain loadData whichever came last; a
        // view given neither yields "".
        if (shadow.getLastLoadDataWithBaseURL() != null) {
            return shadow.getLastLoadDataWithBaseURL().data;
        }
        return shadow.getLastLoadData() != null ? shadow.getLastLoadData().data : "";
    }

    private ShadowWindowManagerImpl windows() {
        // Before any AppActivity exists (while the start activity runs), the application's window
        // manager is used instead.
        return Shadow.extract(game != null ? game.getWindowManager() : app.getSystemService(Context.WINDOW_SERVICE));
    }

    private View find(View view, String text) {
        // Invisible or gone views hide their whole subtree from matching.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matched by resource entry name, so "#close" matches a view whose id is R.id.close.
        if (text.startsWith("#") && view.getId() > 0 && view.getId() != View.NO_ID) {
            try {
                if (view.getResources().getResourceEntryName(view.getId()).equals(text.substring(1))) {
                    return view;
                }
            } catch (Resources.NotFoundException e) {
                // a generated id
            }
        }
        // The text must match exactly and the view must be clickable; a plain label with that text
        // is passed over and its children, if any, are searched.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isClickable()) {
            return view;
        }
        // The simple class name only, e.g. "[ImageView]", and again only a clickable view matches.
        if (text.equals("[" + view.getClass().getSimpleName() + "]") && view.isClickable()) {
            return view;
        }
        // Depth first in child order, so the first match in layout order wins.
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

    /**
     * Lets the main looper and background work run for three seconds, playing the host's part; the
     * looper's clock keeps to real time, which the ad SDK's request limits read.
     */
    private void settle() throws Exception {
        // 30 rounds of 100 ms make the three seconds; sleeping the same 100 ms keeps the looper's
        // clock in step with wall time and lets background threads progress before each round's
        // host work and report.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            startRequested();
            finishPages();
            report();
        }
    }

    /** The player leaves for the home screen and, three seconds later, comes back. */
    private void home() throws Exception {
        // Only the activity on top goes through the trip; the stack is copied because settle() may
        // launch activities and append to it.
        Activity activity = top();
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get() == activity) {
                c.pause().stop();
                settle();
                // windowFocusChanged(true) follows resume, as the system gives focus back when the
                // player returns.
                c.restart().resume().windowFocusChanged(true);
            }
        }
    }

    private Activity top() {
        // Finishing or destroyed activities are skipped; with none left, the result is game, which
        // may still be null.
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
                // The covered activity is paused and stopped as the system would; one already
                // destroyed is left as it is.
                if (!below.get().isDestroyed()) {
                    below.pause().stop();
                }
            }
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup();
            stack.add(controller);
            if (controller.get() instanceof AppActivity) {
                // A later AppActivity replaces the earlier one as the target of calls.
                game = (AppActivity) controller.get();
            }
            List<String> texts = new ArrayList<>();
            // The same list serves as both lists, so button labels appear inline with the other
            // texts.
            texts(controller.get().getWindow().getDecorView(), texts, texts);
            texts.add(0, cls.getName());
            System.out.println("Activity: " + String.join(" | ", texts));
        } catch (ClassNotFoundException e) {
            System.out.println("Activity: " + e.getMessage());
        }
    }

    /** Runs what the app asked the host to start, and tears down what it finished. */
    private void startRequested() throws Exception {
        for (ActivityController<? extends Activity> c : stack) {
            // Only the most recent request of each activity is seen, so two requests made within
            // one 100 ms round get only the later answered.
            ShadowActivity.PermissionsRequest request = shadowOf(c.get()).getLastRequestedPermission();
            if (request != null && seen.add(request)) {
                // The player allows what is asked.
                System.out.println("Permission: " + String.join(" ", request.requestedPermissions));
                // Granting at the application first means the app's own permission checks after
                // the callback agree with the answer.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // A fresh int array is all zeros, and 0 is PERMISSION_GRANTED, so every permission
                // asked is reported granted.
                int[] granted = new int[request.requestedPermissions.length];
                c.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
        }
        Intent intent;
        // Drains every start the app made in this round, in order.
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
            // Implicit service intents cannot be resolved to a class here, so they are only
            // printed.
            if (intent.getComponent() == null) {
                System.out.println("Service: " + intent.getAction());
                continue;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Each start builds a new instance with flags 0 and start id 1; the service is never
            // destroyed afterwards.
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            System.out.println("Service: " + cls.getName());
        }
        // Walked from the top down, so after each teardown top() gives the activity now exposed,
        // which is restarted and resumed.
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
        // A copy, because entries are removed while looping and page callbacks may load further
        // pages, which the next round handles.
        for (WebView webView : new ArrayList<>(LoadingWebView.loading)) {
            LoadingWebView.loading.remove(webView);
            pages.add(webView);
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url != null && url.startsWith("javascript:")) {
                continue; // a script run in the page, not a page
            }
            WebViewClient client = shadowOf(webView).getWebViewClient();
            System.out.println("Page: " + pageText(webView));
            if (client != null) {
                // Both callbacks fire at once with a null favicon; there is no error or progress
                // path.
                client.onPageStarted(webView, url, null);
                client.onPageFinished(webView, url);
            }
        }
        for (View root : new ArrayList<>(windows().getViews())) {
            playVideos(root);
        }
    }

    private void playVideos(View view) {
        // Each VideoView plays once; its listeners receive null in place of a MediaPlayer, and the
        // completion comes straight after the prepare.
        if (view instanceof VideoView && seen.add(view)) {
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
                playVideos(group.getChildAt(i));
            }
        }
    }

    /** Prints what is new: Unity messages, toasts, dialogs and notifications. */
    private void report() {
        List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
        for (; unitySeen < unity.size(); unitySeen++) {
            System.out.println("Unity: " + unity.get(unitySeen).msg);
        }
        // Several toasts within one round print only the latest text.
        if (toastsSeen < ShadowToast.shownToastCount()) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog is printed once; showing it again later prints nothing new.
            if (dialog.isShowing() && seen.add(dialog)) {
                List<String> texts = new ArrayList<>();
                List<String> buttons = new ArrayList<>();
                texts(dialog.getWindow().getDecorView(), texts, buttons);
                // Button labels form a single last field joined by spaces, e.g. "Title | Body | OK
                // Cancel".
                texts.add(String.join(" ", buttons));
                System.out.println("Dialog: " + String.join(" | ", texts));
            }
        }
        // Ad windows, and views of the app's own classes (a banner) inside the activities.
        Set<View> now = new LinkedHashSet<>();
        for (View window : windows().getViews()) {
            // Activity windows are recognised by a DecorView class name and only their app-class
            // views are kept; any other window, such as an ad popup, is kept whole.
            if (window.getClass().getName().contains("DecorView")) {
                appViews(window, now);
            } else {
                now.add(window);
            }
        }
        for (View view : now) {
            // A view still present from the previous round is not printed again; Removed lists
            // what left since then.
            if (!shownViews.contains(view)) {
                List<String> texts = new ArrayList<>();
                texts(view, texts, texts);
                texts.add(0, view.getClass().getSimpleName());
                System.out.println("Shown: " + String.join(" | ", texts));
            }
        }
        for (View view : shownViews) {
            if (!now.contains(view)) {
                System.out.println("Removed: " + view.getClass().getSimpleName());
            }
        }
        shownViews = now;
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Built every round but printed only the first time that Notification object is seen;
            // a missing title or text prints as null.
            String line = n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (seen.add(n)) {
                System.out.println("Notification: " + line);
            }
        }
    }

    private void appViews(View view, Set<View> found) {
        String name = view.getClass().getName();
        // The search stops at the first view of a non-framework class, so a banner is reported as
        // one view rather than its children.
        if (!name.startsWith("android.") && !name.startsWith("com.android.")) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                appViews(group.getChildAt(i), found);
            }
        }
    }

    private void texts(View view, List<String> texts, List<String> buttons) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button extends TextView, so a labelled button is routed to buttons; a TextView with
        // empty text adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            (view instanceof Button ? buttons : texts).add(((TextView) view).getText().toString());
        } else if (view instanceof WebView) {
            texts.add(pageText((WebView) view));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), texts, buttons);
            }
        }
    }
}

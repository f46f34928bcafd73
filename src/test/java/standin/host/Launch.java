/*
 * Sets up what runs need before the app starts: a default handler for uncaught exceptions, the
 * local server, and optionally the game activity, created directly with its main looper drained.
 * unity() reads back the messages logged under the Unity tag.
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.server.StubServer;

/** Starts the app's game activity under Robolectric as the launcher hands over to it. */
public final class Launch {

    public static AppActivity appActivity() throws Exception {
        keepJvmOnCrash();
        StubServer.start();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // idle() runs only tasks that are already due; anything posted with a delay is still
        // pending when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Bugly, once started, ends the process on an uncaught exception unless a handler was there
     * before it; this one keeps the test JVM alive and prints the exception.
     */
    public static void keepJvmOnCrash() {
        // Installs only when no handler exists, so an earlier handler is kept and repeated calls
        // from several tests change nothing.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /** What Unity has received so far, as "object.method(message)". */
    public static List<String> unity() {
        List<String> messages = new ArrayList<String>();
        // Reads the whole log on every call, so earlier messages are returned again alongside new
        // ones.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }
}

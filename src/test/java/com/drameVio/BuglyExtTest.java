/*
 * Robolectric checks of BuglyExt. The first test sets a strategy, an upload-process rule and a
 * crash callback before the app starts. It then checks that Bugly got the channel and that
 * BuglyExt's getters answer through the registered callback. The second test checks that each
 * BuglyExt log method reaches logcat at its matching level.
 */
package com.drameVio;

import static org.junit.Assert.*;

import android.app.Application;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.host.Launch;

@RunWith(RobolectricTestRunner.class)
public class BuglyExtTest {
    /** Job 2: the start loads BuglyExt, Bugly takes its strategy, and its callback answers. */
    @Test
    public void startInitsBuglyWithStrategyAndCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Before any callback is set, getErrorMap returns null.
        assertNull(BuglyExt.getErrorMap(0, "", "", ""));
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(app);
        strategy.setAppChannel("standin-channel");
        BuglyExt.setMyStrategy(strategy);
        BuglyExt.setUploadProcess(app, "com.wb.mtt.mz", "com.wb.mtt.mz:remote");
        // The upload-process flag ends up false when a separate process name is passed and true
        // when null is passed.
        assertFalse(strategy.isUploadProcess());
        BuglyExt.setUploadProcess(app, "com.wb.mtt.mz", null);
        assertTrue(strategy.isUploadProcess());
        final Map<String, String> extra = Collections.singletonMap("scene", "battle");
        BuglyExt.setCrashCallBack(app, new CrashReport.CrashHandleCallback() {
            public Map<String, String> onCrashHandleStart(int type, String kind, String msg, String stack) {
                return extra;
            }
            public byte[] onCrashHandleStart2GetExtraDatas(int type, String kind, String msg, String stack) {
                return new byte[] {7};
            }
        });

        // The launch comes after the setters because the checks below read what the start handed
        // to Bugly.
        Launch.appActivity();
        assertEquals("standin-channel", CrashReport.getAppChannel());
        assertSame(extra, BuglyExt.getErrorMap(0, "java.lang.Error", "main", "0"));
        assertArrayEquals(new byte[] {7}, BuglyExt.getExtraDatas(0, "java.lang.Error", "main", "0"));
    }

    @Test
    public void logLevelsReachBuglyLog() {
        // Bugly 4.1.9.3's debug switch (proguard.p.c) mirrors BuglyLog to logcat
        com.tencent.bugly.proguard.p.c = true;
        BuglyExt.v("BuglyExtTest", "v");
        BuglyExt.d("BuglyExtTest", "d");
        BuglyExt.i("BuglyExtTest", "i");
        BuglyExt.w("BuglyExtTest", "w");
        BuglyExt.e("BuglyExtTest", "e");
        // Reading only this tag keeps logs from other code out of the count of five.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BuglyExtTest");
        int[] levels = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
        assertEquals(5, logs.size());
        for (int n = 0; n < 5; n++) {
            assertEquals(levels[n], logs.get(n).type);
            // substring takes the nth letter of vdiwe to match what each call wrote; for example,
            // n=2 gives i.
            assertEquals("vdiwe".substring(n, n + 1), logs.get(n).msg);
        }
    }
}

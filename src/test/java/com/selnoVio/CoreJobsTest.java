/*
 * Drives the game activity's entry points that open web pages, prompts, dialogs and downloads, and
 * checks what they leave behind through Robolectric shadows. setUp registers a binder for the
 * advertising-ID service and only then launches the activity, so any bind made during or after the
 * launch finds it. Each test calls an AppActivity method and drains the main looper with idle. It
 * then inspects the next started activity, the latest dialog or toast, or the notification list.
 * Robolectric records activity starts without running them, so assertBrowser and the last test
 * rebuild the started activity from its intent to look inside.
 */
package com.selnoVio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.extra.AdvertisingIDGetter;
import com.google.extra.AppWebView;
import com.google.extra.GameHelper;
import com.google.extra.WebDialog;
import com.google.psoffers.PsWebView;
import com.wb.mtt.mz.R;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.host.Launch;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    private AppActivity act;

    @Before
    public void setUp() throws Exception {
        // Play services' advertising ID service, answering getId (transaction 1)
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        // enforceInterface reads the token the client writes first and throws
                        // SecurityException on a mismatch, so only callers of that interface get
                        // an answer.
                        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        reply.writeNoException();
                        // The reply embeds the transaction code, so getId, sent as transaction 1,
                        // reads back "ad-1", the value the advertising-ID test waits for.
                        reply.writeString("ad-" + code);
                        return true;
                    }
                });
        act = Launch.appActivity();
    }

    /**
     * Runs every task due now on the paused main looper; posted UI work such as dialogs, toasts
     * and activity starts appears only after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The built notice dialog and the preloaded one both find their web view under this id.
     */
    private static WebView web(Dialog dialog) {
        return (WebView) dialog.findViewById(R.id.notice_webview);
    }

    /**
     * The activity's content frame; its child at index 0 is the root view the activity set.
     */
    private static ViewGroup content(android.app.Activity page) {
        return (ViewGroup) page.findViewById(android.R.id.content);
    }

    /** The game started AppWebView, which shows the title and loads the url with JavaScript on. */
    private WebView assertBrowser(String url, String title) {
        idle();
        // getNextStartedActivity consumes the start, so later checks in the same test see only
        // newer starts.
        Intent intent = shadowOf(act).getNextStartedActivity();
        // The layout is expected to hold the title text at index 0 and the web view at index 1,
        // the order the casts below rely on.
        ViewGroup layout = (ViewGroup) content(Robolectric.buildActivity(AppWebView.class, intent).setup().get()).getChildAt(0);
        assertEquals(title, ((TextView) layout.getChildAt(0)).getText().toString());
        WebView webView = (WebView) layout.getChildAt(1);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        return webView;
    }

    @Test
    public void noticeIsBuiltAtOnceUntilThePreloadedOneHasLoaded() {
        String url = "http://pages.example/notice.html";
        act.openActivityNotice();
        idle();
        WebDialog built = (WebDialog) ShadowDialog.getLatestDialog();
        // While its page has not reported finished, the dialog kept on CoreManager is passed over
        // and a fresh one is built and shown.
        WebDialog preloaded = CoreManager.getInstance().webDialog;
        assertNotSame(preloaded, built);
        assertTrue(built.isShowing());
        assertEquals(url, shadowOf(web(built)).getLastLoadedUrl());
        built.findViewById(R.id.notice_close).performClick();
        assertFalse(built.isShowing());

        WebView preloadedView = web(preloaded);
        assertEquals(url, shadowOf(preloadedView).getLastLoadedUrl());
        // Robolectric web views never load, so calling the client's onPageFinished by hand is what
        // marks the preloaded page as loaded.
        shadowOf(preloadedView).getWebViewClient().onPageFinished(preloadedView, url);
        act.openActivityNotice();
        idle();
        // Once loaded, the preloaded dialog itself is shown, not a new one.
        assertSame(preloaded, ShadowDialog.getLatestDialog());
        assertTrue(preloaded.isShowing());
        preloaded.findViewById(R.id.notice_close).performClick();
        assertFalse(preloaded.isShowing());
    }

    @Test
    public void activityOpensTheBrowserWithNetworkElseThePrompt() {
        act.openActivity();
        assertBrowser("http://pages.example/activity.html", "【最新活动】");

        // Clearing the active network makes the app see no connection, so the following calls
        // prompt instead of opening a page.
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        act.openActivity();
        idle();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络设置提示", shadowOf(prompt).getTitle());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button of the prompt leads to the system wireless settings screen.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());

        // The network is still off, so rank prompts too; its negative button only dismisses, and
        // nothing is started.
        act.openRank();
        idle();
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void rankOpensTheBrowserOnTheBonusPage() {
        act.openRank();
        assertBrowser("http://pages.example/rank.html", "【最新排名】");
    }

    @Test
    public void emptyChannelValuesOpenNothing() {
        // nativeGetValue answers an empty string both for provFee and for a key that is absent,
        // never null.
        assertEquals("", MmChnlManager.nativeGetValue("provFee"));
        assertEquals("", MmChnlManager.nativeGetValue("absent"));
        // With the channel map emptied, none of the three entry points starts an activity or shows
        // a dialog.
        MmChnlManager.values.clear();
        act.openActivity();
        act.openRank();
        act.openActivityNotice();
        idle();
        assertNull(shadowOf(act).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void userAgreementOpensTheBrowserOnTheAsset() {
        act.openUserAgreement();
        assertBrowser("file:///android_asset/agreement.html", "《用户协议》");
    }

    @Test
    public void browserDownloadIsConfirmedOnceThenNotified() throws Exception {
        act.openUserAgreement();
        DownloadListener listener = shadowOf(assertBrowser("file:///android_asset/agreement.html", "《用户协议》")).getDownloadListener();
        String apk = "http://pages.example/update/game.apk";
        listener.onDownloadStart(apk, "", "", "", 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认下载吗？", shadowOf(confirm).getMessage());
        // A second download request while the confirmation is up shows no new alert; the latest
        // alert is still the same object.
        listener.onDownloadStart(apk, "", "", "", 0);
        assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // After a cancel, the next request asks again with a new confirmation.
        listener.onDownloadStart(apk, "", "", "", 0);
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        NotificationManager nm = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        // The confirmed download finishes in the background, so the loop mixes looper idles with
        // 20 ms real sleeps until a notification appears or 20 s pass.
        long deadline = System.currentTimeMillis() + 20000;
        while (shadowOf(nm).getAllNotifications().isEmpty() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
        assertFalse(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void advertisingIdComesFromPlayServices() throws Exception {
        AdvertisingIDGetter getter = GameHelper.getInstance().getAdvertisingIdGetter();
        long deadline = System.currentTimeMillis() + 20000;
        // The ID arrives asynchronously through the bound service; an empty string means it has
        // not arrived yet, and the wait is capped at 20 s.
        while (getter.getId().isEmpty() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
        assertEquals("ad-1", getter.getId());
    }

    @Test
    public void toastAndWebPageEntryPoints() {
        // Both native entry points post their work, so the toast and the started activity exist
        // only after idle.
        CoreManagerNative.showToast("兑换成功");
        idle();
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

        CoreManagerNative.openWebPage("http://pages.example/rank.html");
        idle();
        Intent intent = shadowOf(act).getNextStartedActivity();
        // Unlike AppWebView, PsWebView puts its web view directly as the content's first child,
        // with no title above it.
        WebView webView = (WebView) content(Robolectric.buildActivity(PsWebView.class, intent).setup().get()).getChildAt(0);
        assertEquals("http://pages.example/rank.html", shadowOf(webView).getLastLoadedUrl());
    }
}

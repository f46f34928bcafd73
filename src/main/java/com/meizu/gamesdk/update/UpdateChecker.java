/*
 * Meant to run on a background thread: it sends one GET carrying the package name, version code,
 * device id and model, then parses the JSON offer. It hands off to the main thread only after
 * manager.updateInfo is set. Every failure is logged and ends the check with no dialog, whether
 * the package is missing, the network fails or a JSON field is absent.
 */
package com.meizu.gamesdk.update;

import android.content.Context;
import android.util.Log;

import com.meizu.gamesdk.update.model.UpdateInfo;
import com.meizu.gamesdk.utils.PhoneUtils;
import com.meizu.gamesdk.utils.ThreadUtils;
import com.meizu.gamesdk.utils.filetransfer.MAndroidHttpClient;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Asks the update server for a version newer than this package's; when one is offered it fills
 * manager.updateInfo and starts UpdateActivity on the main thread. The server answers 200 with the
 * offer, or 204 when there is nothing newer.
 */
final class UpdateChecker implements Runnable {

    private static final String TAG = "UpdateChecker";
    private static final String CHECK_URL = "http://update.example/check";

    private final Context context;
    private final UpdateContext updateContext;

    // The callback travels to the activity starter inside updateContext.
    UpdateChecker(Context context, ReflectionHelper callback, UpdateContext updateContext) {
        this.context = context;
        this.updateContext = updateContext;
    }

    @Override
    public void run() {
        MAndroidHttpClient client = null;
        try {
            String packageName = context.getPackageName();
            int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            // Each query value is URL-encoded as UTF-8; versionCode is an int and needs no
            // encoding.
            String url = CHECK_URL + "?package=" + URLEncoder.encode(packageName, "UTF-8")
                    + "&versionCode=" + versionCode
                    + "&uid=" + URLEncoder.encode(PhoneUtils.getUniqueId(context), "UTF-8")
                    + "&model=" + URLEncoder.encode(PhoneUtils.getModelOrAll(context), "UTF-8");
            // A 15 second timeout, used for both connecting and reading.
            client = MAndroidHttpClient.newInstance("", 15000);
            HttpResponse response = client.execute(new HttpGet(url));
            int statusCode = response.getStatusLine().getStatusCode();
            Log.d(TAG, "check " + packageName + " " + versionCode + ": " + statusCode);
            // Any status except 200, including 204, ends the check here; the finally block still
            // closes the client.
            if (statusCode != 200) {
                return;
            }
            JSONObject offer = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
            UpdateInfo updateInfo = new UpdateInfo();
            // version, url and size are required, because getString and getLong throw
            // JSONException when a key is absent and the catch only logs it; description falls
            // back to an empty string through optString.
            updateInfo.version = offer.getString("version");
            updateInfo.url = offer.getString("url");
            updateInfo.size = offer.getLong("size");
            updateInfo.description = offer.optString("description");
            // Set before posting, so UpdateActivityStarter finds the offer when it runs on the
            // main thread.
            updateContext.manager.updateInfo = updateInfo;
            ThreadUtils.runOnMainThread(new UpdateActivityStarter(updateContext));
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            // Close failures are only logged, so nothing escapes run.
            try {
                if (client != null) {
                    client.close();
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
    }
}

// Stand-in for the optional statistics library (com.libTJ) that EvtevelLoader probes for and
// TJNative reports to. It sends nothing anywhere: it logs every call it gets under the tag
// "DataTJ", so a run can see which events reached it. Lifecycle calls are accepted and ignored.
package com.libTJ;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

public class DataTJManager {
    private static final DataTJManager instance = new DataTJManager();

    public static DataTJManager getInstance() {
        return instance;
    }

    public void applicationAttachBaseContext(Application application) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume() {
    }

    public void activityOnPause() {
    }

    public void activityOnDestroy() {
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void init() {
        Log.i("DataTJ", "init");
    }

    public void onEvent(String name) {
        Log.i("DataTJ", "event " + name);
    }

    public void onEvent(String name, String param) {
        Log.i("DataTJ", "event " + name + " " + param);
    }
}

// Stand-in for the optional library com.libPH that EvtevelLoader probes for and hands the
// application and activity lifecycle to. Only the called members exist; each accepts the call
// and does nothing, so the loader's calls run.
package com.libPH;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class PHManager {
    private static final PHManager instance = new PHManager();

    public static PHManager getInstance() {
        return instance;
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}

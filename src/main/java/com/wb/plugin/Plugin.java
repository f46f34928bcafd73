/*
 * Each callback passes along the Activity whose resume, pause, destroy or activity result is being
 * forwarded.
 */
package com.wb.plugin;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity lifecycle calls a plugin receives from its manager.
 */
public interface Plugin
{
    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onDestroy(Activity activity);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

}

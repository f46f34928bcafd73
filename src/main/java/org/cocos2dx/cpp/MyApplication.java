/*
 * Forwards the application's attach and create steps to EvtevelLoader, each after the matching
 * superclass call, so the base context is attached before the loader sees it.
 */
package org.cocos2dx.cpp;

import android.app.Application;
import android.content.Context;

import com.selnoVio.EvtevelLoader;

public class MyApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        EvtevelLoader.onApplicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EvtevelLoader.onApplicationCreate(this);
    }


}

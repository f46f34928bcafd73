/*
 * Lazily created singleton that writes a byte buffer to a destination path. init must supply the
 * Application before copyAndInstall, because the install step starts the system package installer
 * from that context. The installer opens only for names ending in .apk.
 */
package com.wb.plugin;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes plugin files the ad core hands over; an APK goes on to the package installer.
 */
public class PluginManager
{
    private static PluginManager mInstance;
    private Application mApplication;

    public static PluginManager getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new PluginManager();
        }
        return mInstance;
    }

    public void init(Application application)
    {
        mApplication = application;
    }

    public void copyAndInstall(String dest, byte[] buffer)
    {
        try
        {
            FileOutputStream out = new FileOutputStream(dest);
            out.write(buffer);
            out.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // A failed write returns here, so no install intent goes out for an incomplete file.
            return;
        }
        if (dest.endsWith(".apk"))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(dest)), "application/vnd.android.package-archive");
            // NEW_TASK is required because the activity starts from the Application rather than
            // from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplication.startActivity(intent);
        }
    }
}

/*
 * Launcher activity that applies the configured orientation and fullscreen, picks a target
 * activity class name, can show an asset splash image, and requests any missing phone-state
 * permission. It then starts the target and finishes. The name comes from the pay manager's user
 * data, else the ad manager's open activity name, else EvtevelLoader.openActivityName, so
 * EvtevelLoader must have read its config before this runs. With a splash, the launch waits 1.5 s
 * in StartActivityTask.
 */
package com.selnoVio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.dmservice.Util;
import com.google.psoffers.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class EvtevelStartActivity extends Activity 
{
	private String openActivityName = "";
	private boolean hasSplash = false;
	/**
	 * Static, so each manager is asked only by the first instance in the process; later instances
	 * fall back to the config name.
	 */
	private static boolean payQueried = false;
	private static boolean adQueried = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(EvtevelLoader.screenOrientation);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		if (openActivityName.length() <= 0 && payQueried == false)
		{
			payQueried = true;
			if (EvtevelLoader.payManager != null)
			{
				openActivityName = EvtevelLoader.payManager.getUserData();
			}
		}
		
		if (openActivityName.length() <= 0 && adQueried == false)
		{
			adQueried = true;
			if (EvtevelLoader.adManager != null)
			{
				openActivityName = EvtevelLoader.adManager.getOpenActivityName();
			}
		}
		
		if (openActivityName.length() <= 0)
		{
			openActivityName = EvtevelLoader.openActivityName;
		}
		
		// An IOException while opening the splash leaves hasSplash false, so the target opens
		// without delay.
		if (EvtevelLoader.splashFile.length() > 0)
		{
			try
			{
				AssetManager am = getAssets();
				InputStream is = am.open(EvtevelLoader.splashFile);
				Bitmap bmp = BitmapFactory.decodeStream(is);
				is.close();
				
				ViewGroup.LayoutParams vgParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				ImageView v = new ImageView(this);
				// FIT_XY stretches the image to fill the screen, ignoring its aspect ratio.
				v.setScaleType(ImageView.ScaleType.FIT_XY);
				v.setLayoutParams(vgParams);
				v.setImageBitmap(bmp);
				
				FrameLayout fl = new FrameLayout(this);
				fl.setLayoutParams(vgParams);
				fl.addView(v);
				
				setContentView(fl);
				hasSplash = true;
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		ArrayList<String> arrPermissions = new ArrayList<String>();
		for (int i = 0; i < requiredPermissions.length; i++)
		{
			if (!Utils.hasPermission(this, requiredPermissions[i]))
			{
				arrPermissions.add(requiredPermissions[i]);
			}
		}
		if (arrPermissions.size() > 0)
		{
			String[] permissions = new String[arrPermissions.size()];
			for (int i = 0; i < permissions.length; i++)
			{
				permissions[i] = arrPermissions.get(i);
			}
	        // Request code 100 must match the check in onRequestPermissionsResult, which opens the
	        // target once the user answers.
	        ActivityCompat.requestPermissions(this, permissions, 100);
		}
		else
		{
			openTargetActivity();
		}
	}
	
	
	/**
	 * Field initialisers run in the constructor before onCreate, so the array is ready when the
	 * loop reads it.
	 */
	private String[] requiredPermissions = new String[] 
	{
		Manifest.permission.READ_PHONE_STATE
	};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
    {
        if (requestCode == 100)
        {
            // A denial, or an empty result when the request is cancelled, turns off phone-state
            // reads in Util; the target opens either way.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
            {
				Util.disablePhoneStateRead();
            }
            openTargetActivity();
        }
    }
    
    private void openTargetActivity()
    {
    	// With no target name, this activity stays open and nothing is launched.
    	if (openActivityName == null || openActivityName.length() == 0)
		{
			return;
		}
		if (hasSplash == true)
		{
			Handler handler = new Handler();
			handler.postDelayed(new StartActivityTask(this, openActivityName), 1500);
		}
		else
		{
			launchActivity(openActivityName);
		}
    }
	
	/**
	 * Copies the launching intent's data URI onto the new intent, and finishes this activity even
	 * when the name is empty.
	 */
	final void launchActivity(String name)
	{
		if (name.length() > 0)
		{
			Intent intent = new Intent();
			intent.setClassName(this, name);
			if (getIntent() != null && getIntent().getDataString() != null)
			{
				intent.setData(getIntent().getData());
			}
			startActivity(intent);
		}
		
		this.finish();
	}
}

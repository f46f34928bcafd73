/*
 * Posted 1.5 s after attachActivity when an agent with pay type 1 exists and SEND_SMS is not
 * granted; it asks the attached activity for that permission with request code 110.
 */
package com.lanreLio;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

final class SmsPermissionRequester implements Runnable {
    private PayManager manager;

    SmsPermissionRequester(PayManager mgr) {
        manager = mgr;
    }

    @Override
    public final void run() {
        String[] permissions = { Manifest.permission.SEND_SMS };
        ActivityCompat.requestPermissions(manager.activity, permissions, 110);
    }
}

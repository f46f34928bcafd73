/*
 * start spawns a thread that binds to the advertising-ID service, waits for the binder, makes one
 * raw Binder transaction and stores the answer. The field is volatile so getId, called from
 * another thread, sees the value once it is written. Callers must poll getId, because nothing
 * announces the ID's arrival.
 */
package com.google.extra;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Fetches the advertising ID from the device's Google Play services on a thread of its own. The
 * ID stays "" until known, and for good on a device without them.
 */
public class AdvertisingIDGetter implements Runnable {
	private Context context;
	private volatile String id = "";

	public AdvertisingIDGetter(Context context) {
		this.context = context;
	}

	public final void start() {
		new Thread(this).start();
	}

	public final String getId() {
		return id;
	}

	@Override
	public final void run() {
		final IBinder[] binder = new IBinder[1];
		final CountDownLatch connected = new CountDownLatch(1);
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				binder[0] = service;
				connected.countDown();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		// Limiting the intent to that one package means only its service can answer the bind.
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
		intent.setPackage("com.google.android.gms");
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			return;
		}
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// Waits up to 10 seconds for the connection callback; if the binder has not arrived by
			// then, the transaction below throws and the catch leaves id as "".
			connected.await(10, TimeUnit.SECONDS);
			// IAdvertisingIdService.getId is transaction 1 and answers the ID as a string.
			data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
			binder[0].transact(1, data, reply, 0);
			// Rethrows any exception the remote side wrote into the reply, before the string is
			// read.
			reply.readException();
			id = reply.readString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			data.recycle();
			reply.recycle();
			// Unbinds on every path once the bind has succeeded, including after a timeout or a
			// failed call.
			context.unbindService(connection);
		}
	}
}

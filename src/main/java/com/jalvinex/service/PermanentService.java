/*
 * A service that does nothing when started and refuses binding; its only effect is asking to be
 * kept running.
 */
package com.jalvinex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs in the service process (":service") and stays: the system restarts it when it is killed.
 */
public class PermanentService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

/*
 * A service launched by explicit intent from any context through startService; binding is refused
 * because onBind returns null.
 */
package com.jalvinex.ui.cover;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class LockerService extends Service {
	public static void startService(Context context) {
		context.startService(new Intent(context, LockerService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

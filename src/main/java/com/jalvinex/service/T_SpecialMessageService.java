/*
 * A service with no start behaviour; binding is refused because onBind returns null.
 */
package com.jalvinex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class T_SpecialMessageService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

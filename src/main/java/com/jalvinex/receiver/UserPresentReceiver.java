/*
 * Starts the locker service whenever this receiver gets a broadcast, but only if the stored
 * locker-enable setting is on.
 */
package com.jalvinex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvinex.configmanager.ServiceConfigManager;
import com.jalvinex.ui.cover.LockerService;

public class UserPresentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isEnable = ServiceConfigManager.getInstanse(context)
				.getLockerEnable();
		// 开屏提示总开关
		if (isEnable) {
			LockerService.startService(context);
		}
	}

}

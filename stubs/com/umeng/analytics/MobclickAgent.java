/*
 * Stand-in for the Umeng analytics SDK, which no registry serves: the members that the app calls,
 * doing nothing, so that the app's code runs.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void updateOnlineConfig(Context context) {
	}

	public static void onError(Context context) {
	}
}

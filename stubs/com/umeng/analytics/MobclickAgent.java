/*
 * Stand-in for the Umeng analytics SDK; the versions Maven Central serves (6.x) lack these members.
 * It holds the members that the app calls, doing nothing, so that the app's code runs.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void updateOnlineConfig(Context context) {
	}

	public static void onError(Context context) {
	}
}

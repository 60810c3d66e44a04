/*
 * Stand-in for the Segu client SDK, which no registry serves: the members that the app calls,
 * doing nothing, so that the app's code runs.
 */
package io.segu.client;

import android.app.Application;

public class SeguAPI {
	public static void setup(Application application) {
	}

	public static void startSDK(Application application) {
	}
}

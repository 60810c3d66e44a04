/*
 * Stand-in for the Segu client SDK's crash reporter, which no registry serves: the member that the
 * app calls, doing nothing, so that the app's code runs.
 */
package io.segu.client.helper;

import android.app.Application;

public class CrashReporter {
	public static void report(Application application) {
	}
}

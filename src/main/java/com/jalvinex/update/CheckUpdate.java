/*
 * Checks an HTTP server for a newer app version and tells the user with a notification.
 * userRegisterAndCheckUpdate builds one GET request carrying the package, the installed version
 * code and the channel, then reads the two-line answer on a new thread. notifyNewVersion runs only
 * when the answered code is higher than the installed one. The started thread is returned so
 * callers can join it, as the tests do.
 */
package com.jalvinex.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.guruapps.lockscreenpro.R;
import com.jalvinex.security.Env;
import com.jalvinex.security.MoSecurityApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class CheckUpdate {
	/**
	 * Using a fixed id means a later notice replaces an earlier one still shown instead of adding
	 * a second.
	 */
	private static final int NOTIFY_ID_UPDATE = 1;

	/**
	 * Off the main thread, registers this install with the update server and asks it for the
	 * newest version in the same request. The server answers the newest version code on the first
	 * line and its name on the second; a newer one is told to the user in a notification. When
	 * the server does not answer, nothing is posted.
	 */
	public static Thread userRegisterAndCheckUpdate(final Context context) {
		Thread check = new Thread() {
			public void run() {
				try {
					int installedCode = Env.getVersionCode(context);
					// The base address comes from a string resource. Package and channel are
					// URL-encoded, while the version code is a plain int.
					URL url = new URL(context.getString(R.string.update_url)
							+ "?pkg=" + URLEncoder.encode(Env.getPkgName(context), "UTF-8")
							+ "&ver=" + installedCode
							+ "&channel=" + URLEncoder.encode(MoSecurityApplication.channel, "UTF-8"));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// Each phase is limited to 10 s, so an unreachable server ends the thread
					// instead of leaving it blocked.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					BufferedReader reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream(), "UTF-8"));
					try {
						// An empty answer makes readLine return null, and a line that is not a
						// number fails to parse. Both reach the catch below, and no notification
						// is posted.
						int newestCode = Integer.parseInt(reader.readLine().trim());
						String newestName = reader.readLine();
						// Only a strictly higher code notifies. For example, with 5 installed, an
						// answer of 6 posts a notice, while 5 or 4 posts nothing.
						if (newestCode > installedCode) {
							notifyNewVersion(context, newestName);
						}
					} finally {
						// The reader is closed even when parsing throws.
						reader.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		check.start();
		return check;
	}

	private static void notifyNewVersion(Context context, String versionName) {
		// setAutoCancel removes the notice when the user taps it.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentTitle(context.getString(R.string.update_notify_title))
				.setContentText(context.getString(R.string.update_notify_text, versionName))
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFY_ID_UPDATE, notification);
	}
}

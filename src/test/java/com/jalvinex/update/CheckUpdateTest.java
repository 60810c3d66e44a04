/*
 * Runs CheckUpdate against a local HTTP server that answers a chosen newest version, then reads
 * the notifications Robolectric recorded. A code one above Env.VERSION_CODE must post exactly one
 * notice that names the new version. The installed code itself must post none.
 */
package com.jalvinex.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.jalvinex.security.Env;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private List<Notification> checkAgainstServerOffering(int code, String name) throws Exception {
		// The update_url string must lead to this port and the /update path, or the request never
		// reaches this server.
		HttpServer server = UpdateServer.start(8765, code, name);
		try {
			// Joining waits for the check thread, so any notification is posted before it is read.
			// The finally block stops the server even when the check fails.
			CheckUpdate.userRegisterAndCheckUpdate(app).join();
		} finally {
			server.stop(0);
		}
		NotificationManager manager = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications();
	}

	@Test
	public void newerVersionIsNotified() throws Exception {
		List<Notification> posted = checkAgainstServerOffering(Env.VERSION_CODE + 1, "1.1.5");
		assertEquals(1, posted.size());
		// The text comes from setContentText, whose string resource is formatted with the version
		// name.
		String text = posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		assertTrue(text, text.contains("1.1.5"));
	}

	@Test
	public void installedVersionIsNotNotified() throws Exception {
		// An equal code fails the strictly-greater check, so nothing is posted.
		assertEquals(0, checkAgainstServerOffering(Env.VERSION_CODE, Env.VERSION_NAME).size());
	}
}

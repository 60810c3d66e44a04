/*
 * Exercises MoSecurityApplication under Robolectric: what its start-up does in the UI and service
 * processes, the locker broadcast, crash logging, locale choice, the activity list and Env. Each
 * test gets a fresh application from Robolectric. Work that start-up runs on its own threads is
 * awaited by polling. The "service_config" preferences are read and written directly to check or
 * set what ServiceConfigManager stores. ServiceProcessApp makes the application see itself in the
 * service process, and RecordingActivity records finish calls so their order can be checked.
 */
package com.jalvinex.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.jalvinex.common.Commons;
import com.jalvinex.configmanager.ServiceConfigManager;
import com.jalvinex.service.PermanentService;
import com.jalvinex.service.T_SpecialMessageService;
import com.jalvinex.settings.LanguageCountry;
import com.jalvinex.ui.cover.LockerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MoSecurityApplicationTest {
	/** Stands for the OS, which names the process of the permanent service "…:service". */
	public static class ServiceProcessApp extends MoSecurityApplication {
		@Override
		public String getCurProcessName() {
			// The ":service" suffix is the one RuntimeCheck.Init matches.
			return getPackageName() + ":service";
		}
	}

	public static class RecordingActivity extends Activity {
		/**
		 * The list is static, so it collects finishes from every instance; the test clears it
		 * before the calls it checks.
		 */
		static final List<Activity> finished = new ArrayList<Activity>();

		@Override
		public void finish() {
			finished.add(this);
			super.finish();
		}
	}

	private final MoSecurityApplication app = (MoSecurityApplication) RuntimeEnvironment.getApplication();
	/**
	 * Mode 0 is MODE_PRIVATE, and the file name matches ServiceConfigManager's, so the test reads
	 * and writes the same values.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("service_config", 0);

	/** Waits for what start-up hands to its own threads. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// The loop polls up to 200 times at 25 ms, about 5 s, before the assert fails the test.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	private void awaitLanguageStored() throws InterruptedException {
		// Waiting until start-up has stored a language keeps its write from landing after the
		// test's own.
		await(() -> prefs.contains("language_selected"));
	}

	private static String startedClass(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void uiProcessStartsServicesChannelAndLanguage() throws Exception {
		ShadowApplication shadow = shadowOf(app);
		// Started intents are taken oldest first, one per call. This checks the start order:
		// permanent service, then T_SpecialMessageService, then LockerService.
		Intent permanent = shadow.getNextStartedService();
		assertEquals(PermanentService.class.getName(), startedClass(permanent));
		// A value of 1 is the start type from the UI process; the default 0 would mean the extra
		// is missing.
		assertEquals(1, permanent.getIntExtra(Commons.EXTRA_START_TYPE, 0));
		assertEquals(T_SpecialMessageService.class.getName(), startedClass(shadow.getNextStartedService()));
		assertEquals(LockerService.class.getName(), startedClass(shadow.getNextStartedService()));
		assertEquals("A-google", MoSecurityApplication.channel);
		assertTrue(MoSecurityApplication.isGpChannel);

		awaitLanguageStored();
		// After storing fr-FR, running onCreate again shows that start-up applies the stored
		// language to the app's resources.
		ServiceConfigManager.getInstanse(app).setLanguageSelected(new LanguageCountry("fr", "FR"));
		app.onCreate();
		assertEquals(new Locale("fr", "FR"), app.getResources().getConfiguration().locale);
	}

	@Test
	@Config(application = ServiceProcessApp.class)
	public void serviceProcessRecordsStartTimesOnce() throws Exception {
		ServiceConfigManager cm = ServiceConfigManager.getInstanse(app);
		// A nonzero DB start time marks that the service process's recording has happened.
		await(() -> cm.getDbStartUseTime() != 0);
		// null means the service process starts no services, unlike the UI process.
		assertNull(shadowOf(app).getNextStartedService());
		long firstInstall = cm.getFirstInstallTime();
		long versionStart = prefs.getLong("now_version_first_start_time", 0);
		assertNotEquals(0, firstInstall);
		assertNotEquals(0, versionStart);

		// The pause makes any second write carry a later timestamp, so unchanged values show that
		// the second onCreate recorded nothing.
		Thread.sleep(20);
		app.onCreate();
		assertEquals(firstInstall, cm.getFirstInstallTime());
		assertEquals(versionStart, prefs.getLong("now_version_first_start_time", 0));
	}

	@Test
	public void userPresentStartsLockerOnlyWhileEnabled() {
		ShadowApplication shadow = shadowOf(app);
		// The services started during start-up are cleared, so only those the broadcast starts are
		// seen.
		shadow.clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		// Idling the main looper delivers the queued broadcast to its receivers.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LockerService.class.getName(), startedClass(shadow.getNextStartedService()));

		// The value false is what getLockerEnable reads as off; true is its default.
		prefs.edit().putBoolean("locker_enable", false).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadow.getNextStartedService());
	}

	@Test
	public void uncaughtExceptionIsLoggedAndHandedOn() throws Exception {
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		// This handler is set before register, so register keeps it as the one to hand crashes on
		// to.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
		MyCrashHandler.getInstance().register(app);
		final RuntimeException boom = new RuntimeException("boom in worker");
		Thread worker = new Thread(() -> {
			throw boom;
		});
		worker.start();
		// The handler runs on the worker thread before the thread ends, so after join both the
		// list and the log are filled.
		worker.join();

		assertEquals(List.of(boom), handedOn);
		File log = new File(app.getFilesDir(), "crash.log");
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("boom in worker"));
	}

	@Test
	public void cmLocaleIsTheStoredLanguage() throws Exception {
		awaitLanguageStored();
		ServiceConfigManager.getInstanse(app).setLanguageSelected(new LanguageCountry("de", "AT"));
		assertEquals(new Locale("de", "AT"), app.GetCMLocale(app));
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void cmLocaleFallsBackToThePhone() throws Exception {
		awaitLanguageStored();
		// The clear comes after the wait, so start-up cannot store its language again; nothing
		// stored leaves the phone locale.
		prefs.edit().clear().commit();
		assertEquals(new Locale("ja", "JP"), app.GetCMLocale(app));
	}

	@Test
	public void activitiesFinishNewestFirst() {
		Activity older = Robolectric.buildActivity(RecordingActivity.class).setup().get();
		Activity newer = Robolectric.buildActivity(RecordingActivity.class).setup().get();
		MoSecurityApplication.addActivity(older);
		MoSecurityApplication.addActivity(newer);
		assertEquals(RecordingActivity.class.getName(), MoSecurityApplication.GetForegroundActName());
		// Removing one of two activities leaves a count of 1.
		MoSecurityApplication.removeActivity(newer);
		assertEquals(1, MoSecurityApplication.GetActivityNumber());

		MoSecurityApplication.addActivity(newer);
		RecordingActivity.finished.clear();
		MoSecurityApplication.finishApp();
		// finishApp finishes the newest activity first; the expected order is newer, then older.
		assertEquals(List.of(newer, older), RecordingActivity.finished);
		assertEquals(0, MoSecurityApplication.GetActivityNumber());
		// An empty list gives an empty name rather than null.
		assertEquals("", MoSecurityApplication.GetForegroundActName());
	}

	@Test
	public void envReportsTheInstalledVersion() {
		assertEquals(Env.VERSION_CODE, Env.getVersionCode(app));
		assertEquals(Env.VERSION_NAME, Env.getVersionName(app));
		assertEquals("1.1.4 Beta(10410105)", Env.getRealVersionNameAndCode());
		// Robolectric's external storage root must exist as a directory.
		assertTrue(new File(Env.getExternalStorageDirectoryx()).isDirectory());
	}
}

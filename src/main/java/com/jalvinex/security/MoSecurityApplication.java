/*
 * Application subclass that sets up the app in each process it runs in and keeps process-wide
 * state. onCreate starts analytics and crash reporting, then reads the current process name from
 * /proc/self/cmdline and hands it to RuntimeCheck, which decides the later steps. In the service
 * process it records the first-start and install times. In the UI process it starts the permanent,
 * message and locker services and runs the update check. A static list of open activities, guarded
 * by its own lock, lets other code count them, name the last one added or finish them all.
 */
package com.jalvinex.security;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.guruapps.lockscreenpro.R;
import com.umeng.analytics.MobclickAgent;
import com.jalvinex.common.Commons;
import com.jalvinex.configmanager.ServiceConfigManager;
import com.jalvinex.service.T_SpecialMessageService;
import com.jalvinex.settings.LanguageCountry;
import com.jalvinex.ui.cover.LockerService;
import com.jalvinex.update.CheckUpdate;

import io.segu.client.SeguAPI;
import io.segu.client.helper.CrashReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class MoSecurityApplication extends Application {
	public static boolean hasAccidentLose = false;
	public static String channel = "";
	public static String gpchannel = "2000";
	public static boolean isGpChannel = false;
	private static MoSecurityApplication theApp;
	private static MoSecurityApplication theAppliction;
	public static int SdkVersion = 0;

	public static MoSecurityApplication getInstance() {
		return theApp;
	}

	public static MoSecurityApplication getAppInstance() {
		return theApp;
	}

	public MoSecurityApplication() {
		// Assigned in the constructor, so getInstance and getAppInstance return this object even
		// to code that runs before onCreate finishes.
		theApp = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		initSDK();
		initCrashReporter();

		SdkVersion = Build.VERSION.SDK_INT;

		ViewConfiguration.get(this); 
		MobclickAgent.updateOnlineConfig(this);
		MyCrashHandler crashHandler = MyCrashHandler.getInstance();
		crashHandler.register(this);

		MobclickAgent.onError(getApplicationContext());
		if (getResources() != null && getResources().getConfiguration() != null) {
			// Saved before syncInit calls Commons.setLanguage, so it keeps the configuration
			// locale as it was at that point.
			mPhoneLocale = getResources().getConfiguration().locale;
		}

		try {
			// Loads AsyncTask on the main thread so its static setup happens here, before any
			// background thread touches the class.
			Class.forName("android.os.AsyncTask");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Must run before syncInit and the IsUIProcess checks, because RuntimeCheck decides the
		// process role from this name.
		mProcName = getCurProcessName();
		RuntimeCheck.Init(mProcName);
		syncInit();

		if (RuntimeCheck.IsUIProcess()) {
			Commons.startPermanentService(this, 1);
		}

		if (RuntimeCheck.IsUIProcess()) {

			Intent intent = new Intent();
			intent.setClass(this, T_SpecialMessageService.class);
			this.startService(intent);

			VersionReplaceUtils.initInstAppVersionCode();

			boolean isEnable = ServiceConfigManager.getInstanse(this)
					.getLockerEnable();
			// 开屏提示总开关
			if (isEnable) {
				LockerService.startService(this);
			}

		}


		if (RuntimeCheck.IsUIProcess()) {
			channel = (String) getResources().getText(
					R.string.t_market_theme_manager_child);
			// True only when the channel string resource is exactly "A-google".
			isGpChannel = "A-google".equals(channel);
			versionCheck();
		}

	}

	private void versionCheck() {


		CheckUpdate.userRegisterAndCheckUpdate(this);


	}

	private void syncInit() {
		if (RuntimeCheck.IsServiceProcess()) {

			VersionReplaceUtils.initInstAppVersionCode();

			// 记录当前版本第一次启动时间
			ServiceConfigManager.getInstanse(getApplicationContext())
					.recordNowVersionFirstStartTime();
		}

		if (RuntimeCheck.IsServiceProcess()) {
			// Zero means no install time has been recorded yet, so the first service-process start
			// sets it and later starts keep it.
			if (ServiceConfigManager.getInstanse(this).getFirstInstallTime() == 0) {
				ServiceConfigManager.getInstanse(this).setFirstInstallTime(
						System.currentTimeMillis());
			}
		}

		Thread asyncInit = new Thread(new Runnable() {
			public void run() {
				AsyncInit();
			}
		});

		asyncInit.start();

		ServiceConfigManager cm = ServiceConfigManager
				.getInstanse(getApplicationContext());

		// Read on the calling thread so that Commons.setLanguage can apply it at once; only
		// writing it back runs on a background thread.
		final LanguageCountry currentLangCount = cm
				.getLanguageSelectedEx2(this);

		new Thread() {
			public void run() {
				cm.setLanguageSelected(currentLangCount);
			}
		}.start();
		Commons.setLanguage(currentLangCount, this);

	}

	private void AsyncInit() {

		tasksInService();
	}

	private void tasksInService() {
		if (RuntimeCheck.IsServiceProcess()) {
			if (ServiceConfigManager.getInstanse(getApplicationContext())
					.getDbStartUseTime() == 0) {
				ServiceConfigManager.getInstanse(getApplicationContext())
						.setDbStartUseTime(System.currentTimeMillis() / 1000);

			}

		}

	}

	private void tasksInMainProcess() {
		if (RuntimeCheck.IsUIProcess()) {
		}
	}

	private String mProcName = "";

	public String GetProcName() {
		return mProcName;
	}

	public String getCurProcessName() {
		String procName = "";
		File file = new File("/proc/self/cmdline");
		if (file.exists() && !file.isDirectory()) {
			BufferedReader bReader = null;
			try {
				bReader = new BufferedReader(new InputStreamReader(
						new FileInputStream(file)));
				// The cmdline file holds the name followed by NUL bytes with no newline; trim
				// removes those trailing control characters.
				procName = bReader.readLine();
				if (!TextUtils.isEmpty(procName)) {
					return procName.trim();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bReader != null) {
					try {
						bReader.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Used when the file is missing, empty or unreadable: the manifest's default process name,
		// which can differ from the real name in a secondary process.
		return getApplicationInfo().processName;
	}

	private Locale mPhoneLocale = null;
	private Locale mCmLocale = null;

	public Locale GetPhoneLocale() {
		// Uses the current configuration locale if none was saved in onCreate.
		return mPhoneLocale == null ? getResources().getConfiguration().locale
				: mPhoneLocale;
	}

	public Locale GetCMLocale(Context context) {
		// Computed once and cached, so later calls return the same locale even if the selected
		// language changes.
		if (mCmLocale == null) {
			ServiceConfigManager cm = ServiceConfigManager
					.getInstanse(context.getApplicationContext());

			LanguageCountry currentLangCount = cm
					.getLanguageSelected(context.getApplicationContext());

			mCmLocale = new Locale(currentLangCount.getLanguage(),
					currentLangCount.getCountry());
		}

		return mCmLocale;
	}

	private Handler mHandler = null;

	/**
	 * Synchronized so that concurrent first calls create only one Handler, which is bound to the
	 * main looper.
	 */
	public synchronized Handler getHandler() {
		if (mHandler == null) {
			Looper looper = getMainLooper();
			mHandler = new Handler(looper);
		}

		return mHandler;
	}

	public File getExternalFilesRootDir() {
		return getExternalFilesDir(null);
	}

	/**
	 * Filled only by addActivity and emptied by removeActivity or finishApp; it holds strong
	 * references until then.
	 */
	private static ArrayList<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity act) {
		synchronized (activities) {
			activities.add(act);
		}
	}

	public static void removeActivity(Activity act) {
		synchronized (activities) {
			activities.remove(act);
		}
	}

	public static void finishApp() {
		synchronized (activities) {
			if (!activities.isEmpty())
				for (int i = activities.size() - 1; i >= 0; --i) {
					Activity act = activities.get(i);
					if (act != null)
						act.finish();
				}
			activities.clear();
		}
	}

	public static int GetActivityNumber() {
		synchronized (activities) {
			return activities.size();
		}
	}

	public static String GetForegroundActName() {
		synchronized (activities) {
			if (activities.size() == 0) {
				return "";
			} else {
				// The most recently added activity is reported as the foreground one.
				Activity curact = activities.get(activities.size() - 1);
				return curact.getClass().getName();
			}
		}
	}

	protected void initCrashReporter() {
		CrashReporter.report(this);
	}

	protected void initSDK() {
		SeguAPI.setup(this);
		SeguAPI.startSDK(this);
	}

}

/*
 * Keeps the app's service settings in the private preferences file "service_config": the locker
 * switch, the install and start timestamps, the version code last seen and the chosen language and
 * country. Callers get the one instance through getInstanse, which ties it to the application
 * context. Writes use apply, so a read right after sees the new value in memory while the disk
 * write runs in the background. Recording the version start time depends on VersionReplaceUtils
 * having read the installed version code first.
 */
package com.jalvinex.configmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvinex.security.MoSecurityApplication;
import com.jalvinex.security.VersionReplaceUtils;
import com.jalvinex.settings.LanguageCountry;

import java.util.Locale;

public class ServiceConfigManager {
	private static final String CONFIG_NAME = "service_config";
	private static final String LOCKER_ENABLE = "locker_enable";
	private static final String FIRST_INSTALL_TIME = "first_install_time";
	private static final String DB_START_USE_TIME = "db_start_use_time";
	private static final String NOW_VERSION_CODE = "now_version_code";
	private static final String NOW_VERSION_FIRST_START_TIME = "now_version_first_start_time";
	private static final String LANGUAGE_SELECTED = "language_selected";
	private static final String COUNTRY_SELECTED = "country_selected";

	private static ServiceConfigManager sInstance = null;

	private final Context mContext;
	private final SharedPreferences mSharedPreferences;

	private ServiceConfigManager(Context context) {
		mContext = context;
		mSharedPreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * One instance for the application; a new application object, as in a new process, gets its
	 * own.
	 */
	public static synchronized ServiceConfigManager getInstanse(Context context) {
		Context appContext = context.getApplicationContext();
		// The check compares the context by reference, so the instance is rebuilt only when a
		// different application object asks.
		if (sInstance == null || sInstance.mContext != appContext) {
			sInstance = new ServiceConfigManager(appContext);
		}
		return sInstance;
	}

	/**
	 * The locker master switch: on until the stored value says off.
	 */
	public boolean getLockerEnable() {
		return mSharedPreferences.getBoolean(LOCKER_ENABLE, true);
	}

	public long getFirstInstallTime() {
		// 0 means no install time has been stored yet.
		return mSharedPreferences.getLong(FIRST_INSTALL_TIME, 0);
	}

	public void setFirstInstallTime(long time) {
		mSharedPreferences.edit().putLong(FIRST_INSTALL_TIME, time).apply();
	}

	public long getDbStartUseTime() {
		return mSharedPreferences.getLong(DB_START_USE_TIME, 0);
	}

	public void setDbStartUseTime(long time) {
		mSharedPreferences.edit().putLong(DB_START_USE_TIME, time).apply();
	}

	/**
	 * Records now as the first start time of the installed version, once for each version code.
	 */
	public void recordNowVersionFirstStartTime() {
		// The code is 0 until VersionReplaceUtils.initInstAppVersionCode has run. It then equals
		// the default read below, so nothing is recorded.
		int versionCode = VersionReplaceUtils.getInstAppVersionCode();
		// For example, stored 5 and installed 6 differ, so both values are written in one edit. A
		// later start with 6 leaves the stored time as it is.
		if (mSharedPreferences.getInt(NOW_VERSION_CODE, 0) != versionCode) {
			mSharedPreferences.edit().putInt(NOW_VERSION_CODE, versionCode)
					.putLong(NOW_VERSION_FIRST_START_TIME, System.currentTimeMillis()).apply();
		}
	}

	/**
	 * The stored language and country, or the phone's locale when none is stored.
	 */
	public LanguageCountry getLanguageSelected(Context context) {
		// The defaults are taken from the phone on every call, and each key falls back on its own.
		// A stored language with no stored country therefore pairs with the phone's country.
		Locale phone = MoSecurityApplication.getInstance().GetPhoneLocale();
		return new LanguageCountry(
				mSharedPreferences.getString(LANGUAGE_SELECTED, phone.getLanguage()),
				mSharedPreferences.getString(COUNTRY_SELECTED, phone.getCountry()));
	}

	public LanguageCountry getLanguageSelectedEx2(Context context) {
		return getLanguageSelected(context);
	}

	public void setLanguageSelected(LanguageCountry langCountry) {
		// Both keys go into one edit, so a reader never sees the new language with the old
		// country.
		mSharedPreferences.edit().putString(LANGUAGE_SELECTED, langCountry.getLanguage())
				.putString(COUNTRY_SELECTED, langCountry.getCountry()).apply();
	}
}

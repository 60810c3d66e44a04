/*
 * Supplies app-wide environment facts: the package name, the installed and built-in version name
 * and code, an external storage directory and whether a second CPU core exists. Installed versions
 * come from the package manager, looked up by the package of the given context. The "real" getters
 * return the constants compiled into this class. getPkgName() with no arguments reads
 * MoSecurityApplication's static instance, so that application object must already be constructed.
 */
package com.jalvinex.security;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.jalvinex.security.update.UpdateManager;

import java.io.File;

public class Env {
	public static final int VERSION_CODE = 10410105;

	public static final String VERSION_NAME = "1.1.4 Beta";

	public static String getPkgName(Context context) {
		ComponentName comp = new ComponentName(context, context.getClass());
		return comp.getPackageName();

	}

	public static String getPkgName() {
		Context context = MoSecurityApplication.getInstance();

		ComponentName comp = new ComponentName(context, context.getClass());
		return comp.getPackageName();

	}

	public static String getVersionName(Context context) {
		ComponentName comp = new ComponentName(context, context.getClass());
		String strPkgName = comp.getPackageName();

		// Stays null if the package manager lookup throws, so callers must handle a null name.
		String strVer = null;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					strPkgName, 0);
			strVer = info.versionName;
		} catch (Exception e) {
		}
		return strVer;

	}

	public static int getVersionCode(Context context) {
		ComponentName comp = new ComponentName(context, context.getClass());
		String strPkgName = comp.getPackageName();

		// -1 is returned when the lookup fails.
		int nVer = -1;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					strPkgName, 0);
			nVer = info.versionCode;
		} catch (Exception e) {
		}
		return nVer;

	}

	public static final int CM_MIN_SDK_VERSION = 14;

	/**
	 * Computed once when the class loads, so later calls to this field never re-check the file.
	 */
	public static boolean bIsMultiProc = IsMultiProcessor();

	public static String getRealVersionName() {
		return VERSION_NAME;
	}

	public static int getRealVersionCode() {
		return VERSION_CODE;
	}

	public static String getRealVersionNameAndCode() {
		// For example, this gives "1.1.4 Beta(10410105)".
		return getRealVersionName() + "(" + getRealVersionCode() + ")";
	}

	public static String getExternalStorageDirectoryx() {
		String ret = null;
		File file = MoSecurityApplication.getAppInstance()
				.getExternalFilesRootDir();
		if (file != null) {
			ret = file.getAbsolutePath();
		}
		// getExternalFilesDir can return null, for example when storage is not mounted; the
		// fallback is a path under the public external storage root.
		if (ret == null) {
			ret = new File(Environment.getExternalStorageDirectory(),
					UpdateManager.getInstance().getSdCardExternalPath())
					.getAbsolutePath();
		}
		try {
			// Creates the directory chain on every call. A failure is only logged, and the path is
			// still returned.
			new File(ret + "/").mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static boolean IsMultiProcessor() {
		// If sysfs has a cpu1 directory, the device is taken to have at least two cores.
		File file = new File("/sys/devices/system/cpu/cpu1");
		return file.isDirectory();
	}

}

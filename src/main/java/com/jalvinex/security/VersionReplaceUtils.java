/*
 * Caches the installed app's version code, which reads 0 until initInstAppVersionCode has run.
 * recordNowVersionFirstStartTime relies on that order.
 */
package com.jalvinex.security;

public class VersionReplaceUtils {
	private static int sInstAppVersionCode = 0;

	/**
	 * Reads the installed version code, kept for getInstAppVersionCode.
	 */
	public static void initInstAppVersionCode() {
		sInstAppVersionCode = Env.getVersionCode(MoSecurityApplication.getAppInstance());
	}

	public static int getInstAppVersionCode() {
		return sInstAppVersionCode;
	}
}

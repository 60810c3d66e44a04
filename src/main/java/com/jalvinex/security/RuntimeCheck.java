/*
 * Records once, from the process name given to Init, whether this is the service process. Before
 * Init runs, or when the name is null, every process counts as the UI process.
 */
package com.jalvinex.security;

public class RuntimeCheck {
	/**
	 * The service process is the one the manifest gives the permanent service (":service"); every
	 * other process of the app is the UI process.
	 */
	private static boolean sIsServiceProcess = false;

	public static void Init(String procName) {
		sIsServiceProcess = procName != null && procName.endsWith(":service");
	}

	public static boolean IsUIProcess() {
		return !sIsServiceProcess;
	}

	public static boolean IsServiceProcess() {
		return sIsServiceProcess;
	}
}

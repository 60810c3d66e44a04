/*
 * Gives, through one shared instance, the app's fixed folder path on shared storage. The path has
 * no leading slash, so it is joined to a root.
 */
package com.jalvinex.security.update;

public class UpdateManager {
	private static UpdateManager sInstance = new UpdateManager();

	public static UpdateManager getInstance() {
		return sInstance;
	}

	/**
	 * The app's folder on shared external storage, relative to its root.
	 */
	public String getSdCardExternalPath() {
		return "jalvinex/security";
	}
}

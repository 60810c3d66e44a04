/*
 * Logs uncaught exceptions before the earlier handling runs. register installs the single instance
 * as the process-wide default handler and remembers the one it replaced. uncaughtException appends
 * each stack trace to crash.log in the app's files directory, then passes the exception to that
 * remembered handler. register must run first, since it supplies the context that the log path
 * needs.
 */
package com.jalvinex.security;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String CRASH_LOG = "crash.log";

	private static MyCrashHandler sInstance = new MyCrashHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static MyCrashHandler getInstance() {
		return sInstance;
	}

	/**
	 * Becomes the default handler and keeps the one it replaces, so each crash is handed on to it.
	 */
	public void register(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check, a second register would store this handler as the previous one, and
		// every crash would recurse into itself.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	/**
	 * Appends the stack trace to the crash log in the files dir, then hands the exception on.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// The true argument opens the file for appending, so traces from earlier crashes are
			// kept.
			PrintWriter writer = new PrintWriter(new FileWriter(new File(
					mContext.getFilesDir(), CRASH_LOG), true));
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is null when no default handler existed before register; the crash is then only
		// logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}

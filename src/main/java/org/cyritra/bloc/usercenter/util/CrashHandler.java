/*
 * Wraps the previous default uncaught-exception handler so that every crash is first written to
 * the SDK log and then handed on, letting the earlier handler still run.
 */
package org.cyritra.bloc.usercenter.util;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.logging.Level;

final class CrashHandler implements UncaughtExceptionHandler {
	final UncaughtExceptionHandler defaultHandler;
	UncaughtExceptionHandler fallbackHandler;

	CrashHandler(UncaughtExceptionHandler h) {
		this.defaultHandler = h;
		fallbackHandler = defaultHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The crash is logged twice: here as a flattened stack trace at WARNING, and below as the
		// throwable itself at SEVERE once the file logger exists.
		SdkLogger.logException(String.valueOf(thread), ex);
		if (SdkLogger.logger != null) {
			SdkLogger.logger.log(Level.SEVERE, String.valueOf(thread), ex);
		}
		if (fallbackHandler != null)
			fallbackHandler.uncaughtException(thread, ex);
	}
}

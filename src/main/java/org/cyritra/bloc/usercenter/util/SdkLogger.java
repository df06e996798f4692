/*
 * Central logging for the SDK. init sets up one java.util.logging logger named "ucsdk" that
 * appends to a dated file, with LogFormatter encrypting each message, and installs CrashHandler so
 * uncaught exceptions reach the same log. Every level-specific helper funnels into log. log writes
 * to that logger once init has run, and also to Logcat when SDKConfig.LOG is set.
 */
package org.cyritra.bloc.usercenter.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.SDKConfig;
import org.cyritra.bloc.config.SdkConfig;

/**
 * simple logger/debugger
 */
public class SdkLogger {

	/**
	 * Stays null until init, so calls made before then reach only Logcat.
	 */
	static Logger logger = null;

	public static void installCrashHandler() {
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(h));
	}

	/**
	 * initialize log, write log output to file
	 */
	public static void init(Context ctx) {
		// Repeat calls return early, so the file handler and crash handler are installed only
		// once.
		if (logger != null)
			return;
		LogFormatter fmter = new LogFormatter();
		Logger _logger = Logger.getLogger("ucsdk");
		try {
			File f = getLogFile(ctx);
			// In debug builds, or when the log path is taken by a directory, output goes to the
			// parent handlers instead of a file.
			boolean pse = SDKConfig.DEBUG || f.isDirectory();
			_logger.setUseParentHandlers(pse);
			_logger.setLevel(Level.ALL);
			// The dated file's folder must already exist, because it is not created here; append
			// mode keeps earlier entries in the same file.
			if (!pse && f.getParentFile().exists()) {
				FileHandler fh = new FileHandler(f.getAbsolutePath(), true);
				fh.setLevel(Level.ALL);
				fh.setFormatter(fmter);
				_logger.addHandler(fh);
			}
		} catch (IOException e) {
		}
		// The logger is published even if the file handler failed, so logging still reaches
		// whatever handlers were set up.
		logger = _logger;
		logDebug("", BlocManager.getVersionDesc() + ", pkg:" + ctx.getPackageName());
		Log.d("ucsdk", BlocManager.getVersionDesc() + ", pkg:" + ctx.getPackageName());
		installCrashHandler();
	}

	private static void log(String tag, String msg, Level level) {
		if (logger != null) {
			logger.log(level, tag + " " + msg);
		}
		if (SDKConfig.LOG) {
			// Every level goes to Log.e, and the empty-string prefix turns a null message into
			// "null".
			Log.e(tag, "" + msg);
		}
	}

	static void logException(String tag, Throwable throwable) {
		StackTraceElement[] traces = throwable.getStackTrace();
		StringBuffer allMsg = new StringBuffer();
		allMsg.append(throwable.getMessage());
		// The message is followed by one line for each stack frame.
		for (int i = 0; i < traces.length; i++) {
			allMsg.append("file:");
			allMsg.append(traces[i].getFileName());
			allMsg.append(" class:");
			allMsg.append(traces[i].getClassName());
			allMsg.append(" method:");
			allMsg.append(traces[i].getMethodName());
			allMsg.append(" line:");
			allMsg.append(traces[i].getLineNumber());
			allMsg.append("\n");
		}
		log("ucsdk", allMsg.toString(), Level.WARNING);
	}

	private static File getLogFile(Context ctx) {
		File sdcardPath = new File(SdkConfig.StoragePaths.rootPath);
		File logpath = new File(sdcardPath, "log");
		// The path is rootPath/log/<package name>/<yyyy-MM-dd>.log, named by the date at init
		// time.
		File logFile = new File(logpath, ctx.getPackageName());
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
		String logFileName = f.format(new Date()) + ".log";
		logFile = new File(logFile, logFileName);
		return logFile;
	}

	/**
	 * Logs a warning message
	 */
	public static void warn(String msg) {
		log("bloc", msg, Level.WARNING);
	}

	public static void logInfo(String tag, String msg) {
		log(tag, msg, Level.INFO);
	}

	/**
	 * Debugs a message
	 */
	public static void debug(String msg) {
		log("bloc", msg, Level.INFO);
	}

	public static void logDebug(String tag, String msg) {
		log(tag, msg, Level.INFO);
	}

	/**
	 * Logs a info message
	 */
	public static void info(String msg) {
		log("bloc", msg, Level.INFO);
	}

	public static void logWarning(String tag, String msg) {
		log(tag, msg, Level.WARNING);
	}

}

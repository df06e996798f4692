/*
 * SDK logging: init sets up a java.util.logging Logger that appends encoded lines to a daily file
 * under the package's log directory. It also installs a crash handler that logs uncaught
 * exceptions before passing them on. warn and info write to that logger whenever it exists, and
 * also to logcat when MkSDKConfig.LOG is on.
 */
package com.misaza.market.util;

import android.content.Context;
import android.util.Log;

import com.misaza.market.MarketSDK;
import com.misaza.market.MkSDKConfig;
import com.misaza.market.common.FilePaths;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * 日志工具类
 */
public class SdkLogger {
    private static Logger logger = null;

    public static void init(final Context context) {
        // Only the first call configures anything, so the file handler and the crash handler are
        // installed once per process.
        if (logger != null) {
            return;
        }

        Formatter formatter = new Formatter() {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
            @Override
            public String format(LogRecord record) {
                // Each message is replaced by the buildSignature output, so file lines read
                // date-LEVEL:encoded; this formatter does not write any attached throwable.
                String content = CryptoUtil.buildSignature(record.getMessage(), MkSDKConfig.SDK_TAG);
                return dateFormat.format(new Date(record.getMillis())) + "-" + record.getLevel() + ":" + content + "\n";
            }
        };

        Logger l = Logger.getLogger(MkSDKConfig.SDK_TAG);
        try {
            File logFile = getLogFile(context);
            // Parent handlers stay on only when the path is a directory, so in the normal case
            // records go to the file alone and not to the default console handler.
            boolean literal = logFile.isDirectory();
            l.setUseParentHandlers(literal);
            l.setLevel(Level.ALL);
            // No directory is created here; file logging starts only if the package log directory
            // already exists.
            if (!literal && logFile.getParentFile().exists()) {
                FileHandler fileHandler = new FileHandler(logFile.getAbsolutePath(), true);
                fileHandler.setLevel(Level.ALL);
                fileHandler.setFormatter(formatter);
                l.addHandler(fileHandler);
            }
        } catch (IOException e) {
        }
        // Set even when opening the file failed, so later calls still log, just without a file
        // handler.
        logger = l;
        Log.d(MkSDKConfig.SDK_TAG, MarketSDK.getVersionDesc() + ", pkg:" + context.getPackageName());

        installCrashHandler();
    }

    private static File getLogFile(Context context) {
        String dir = FilePaths.Dirs.logDir;
        File directory = new File(dir);
        File pkgDir = new File(directory, context.getPackageName());
        // One file per calendar day, named yyyy-MM-dd.log, inside a folder named after the
        // package.
        File logFile = new File(pkgDir, getFileName() + ".log");
        return logFile;
    }

    private static String getFileName() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date());
    }

    private static void installCrashHandler() {
        final Thread.UncaughtExceptionHandler uncaughtException = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
            // Keeps whatever handler was installed before, so the usual crash behaviour still runs
            // after logging.
            Thread.UncaughtExceptionHandler previousHandler = uncaughtException;
            public void uncaughtException(Thread t, Throwable e) {
                SdkLogger.logStackTrace(String.valueOf(t), e);
                if (logger != null) {
                    logger.log(Level.SEVERE, String.valueOf(t), e);
                }
                if (previousHandler != null){
                    previousHandler.uncaughtException(t, e);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static void log(String msg, String appName, Level level) {
        if (logger != null) {
            logger.log(level, appName + " " + msg);
        }
        // Warnings go to logcat at error level and everything else at debug level; "" + msg prints
        // a null message as "null".
        if (MkSDKConfig.LOG) {
            if (level == Level.WARNING) {
                Log.e(appName, "" + msg);
            } else {
                Log.d(appName, "" + msg);
            }
        }
    }

    public static void warn(String message) {
        log(message, MkSDKConfig.SDK_TAG, Level.WARNING);
    }

    public static void info(String message) {
        log(message, MkSDKConfig.SDK_TAG, Level.INFO);
    }

    private static void logStackTrace(String message, Throwable e) {
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        StringBuilder sb = new StringBuilder();
        // Writes the exception message, then one line per stack frame giving its file, class,
        // method and source line, all logged as a single warning.
        sb.append(e.getMessage());
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            sb.append("file:").append(stackTraceElement.getFileName());
            sb.append(" class:").append(stackTraceElement.getClassName());
            sb.append(" method:").append(stackTraceElement.getMethodName());
            sb.append(" line:").append(stackTraceElement.getLineNumber());
            sb.append("\n");
        }
        log(sb.toString(), MkSDKConfig.SDK_TAG, Level.WARNING);
    }

}

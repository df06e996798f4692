/*
 * Central SDK log: messages go to a java.util.logging Logger named "hgsdk" once init has run, and
 * to Logcat when GlobalConfig.debug is set. init runs only once per process, writes a version line
 * and installs CrashHandler, which feeds crashes back through logThrowable and the same logger.
 * Calls made before init still reach Logcat in debug builds but are not sent to the Logger.
 */
package com.misaza.global.support;

import android.content.Context;
import android.util.Log;

import com.misaza.global.SDKManager;
import com.misaza.global.api.storage.StoragePaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SdkLog {
    /**
     * Null until init; also read by CrashHandler, and its non-null value is what makes later init
     * calls return early.
     */
    static Logger logger = null;

    public static void init(Context context) {

        if(logger != null){
            return;
        }

        Formatter formatter = new LogFormatter();

        Logger log = Logger.getLogger("hgsdk");

        createLogFile(context);

        // Parent handlers stay on, so records reach whatever handlers the root logger has.
        log.setUseParentHandlers(true);
        log.setLevel(Level.ALL);

        logger = log;

        SdkLog.info("", SDKManager.getVersionDesc() + ", pkg:" + context.getPackageName());
        Log.d("hgsdk", SDKManager.getVersionDesc() + ", pkg:" + context.getPackageName());

        // Installed after logger is set, so a crash from this point on is written through the
        // Logger as well.
        installCrashHandler();
    }

    public static void warn(String pre, String message) {
        log(pre, message, Level.WARNING);
    }

    public static void warn(String message) {
        log("hgsdk", message, Level.WARNING);
    }

    private static void log(String preFmt, String message, Level level) {
        if (logger != null) {
            logger.log(level, preFmt+" " + message);
        }

        // Logcat output depends only on the debug flag, not on init; "" + message turns a null
        // message into "null".
        if (GlobalConfig.debug) {
            if (level == Level.WARNING) {
                Log.w(preFmt, "" + message);
            } else {
                Log.i(preFmt, "" + message);
            }
        }
    }

    private static File createLogFile(Context context) {
        File homeDir = new File(StoragePaths.logDir);
        File dir = new File(homeDir, context.getPackageName());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        String fileName = format.format(new Date()) + ".log";
        File file = new File(dir, fileName);

        return file;
    }

    private static void installCrashHandler() {
        Thread.UncaughtExceptionHandler orignalHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(orignalHandler));
    }

    public static void info(String arg, String message) {
        log(arg, message, Level.INFO);
    }

    public static void info(String message) {
        log("hgsdk", message, Level.INFO);
    }

    /**
     * The text is the throwable's message followed directly by one line per frame, e.g.
     * "file:A.java class:a.B method:run line:12\n"; causes are not included.
     */
    static void logThrowable(String pre, Throwable throwable) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(throwable.getMessage());

        for (StackTraceElement element : stackTrace) {
            stringBuilder.append("file:" + element.getFileName());
            stringBuilder.append(" class:" + element.getClassName());
            stringBuilder.append(" method:" + element.getMethodName());
            stringBuilder.append(" line:" + element.getLineNumber());
            stringBuilder.append("\n");
        }

        log("hgsdk", stringBuilder.toString(), Level.WARNING);
    }


    /**
     * Same as info(message): INFO level with tag "hgsdk".
     */
    public static void print(String message) {
        log("hgsdk", message, Level.INFO);
    }
}

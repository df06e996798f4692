/*
 * Process-wide uncaught exception handler that records a crash in the SDK log and then passes it
 * on. It first writes the stack through SdkLog, then to the java.util.logging logger if one
 * exists, and finally delegates to the handler that was the default before installation.
 */
package com.misaza.global.support;

import java.util.logging.Level;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
    Thread.UncaughtExceptionHandler nextHandler;
    final Thread.UncaughtExceptionHandler defaultHandler;

    CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;

        // Starting nextHandler at the previous default keeps the platform's normal crash handling
        // in the chain; setting it to null would leave the crash only logged.
        this.nextHandler = this.defaultHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        SdkLog.logThrowable(String.valueOf(t), e);

        if (SdkLog.logger != null) {
            SdkLog.logger.log(Level.SEVERE, String.valueOf(t), e);
        }

        // Delegation runs last so the log entries are written before the previous handler runs.
        if (nextHandler != null) {
            nextHandler.uncaughtException(t, e);
        }

    }
}

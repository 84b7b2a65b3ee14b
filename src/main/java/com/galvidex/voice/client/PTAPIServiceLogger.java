/*
 * Provides one process-wide PTAPILogger. Each call goes either to a custom logger, once one is
 * set, or to a built-in PTAPIDefaultLogger. The static native* methods each log at a fixed level
 * through the shared instance. getLoggerToUse and setCustomLogger both synchronize on the
 * instance, so a logger swap is seen by later calls. Nothing shown ever clears the custom logger
 * once it is set.
 */
package com.galvidex.voice.client;

import android.annotation.SuppressLint;

import com.galvidex.voice.PTAPILogger;

import java.util.logging.Level;

import e7.Assertions;

@SuppressLint("Assert")
public class PTAPIServiceLogger implements PTAPILogger {

    private final PTAPIDefaultLogger mDefaultLogger = new PTAPIDefaultLogger();
    private PTAPILogger mCustomLogger;


    private static PTAPIServiceLogger mSingletonInstance;

    private PTAPIServiceLogger() {
    }

    @Override
    public void log(Level level, String message) {
        getLoggerToUse().log(level, message);

    }

    /**
     * The instance is created lazily with a check-then-lock-then-recheck pattern, so concurrent
     * first calls build only one object.
     */
    public static PTAPIServiceLogger get() {
        if (mSingletonInstance == null) {
            synchronized (PTAPILogger.class) {
                if (mSingletonInstance == null) {
                    mSingletonInstance = new PTAPIServiceLogger();

                }
            }
        }

        return mSingletonInstance;
    }

    private synchronized PTAPILogger getLoggerToUse() {
        // The null check picks the delegate. Until setCustomLogger runs, all output goes to logcat
        // through the default logger.
        return mCustomLogger != null ? mCustomLogger : mDefaultLogger;
    }

    @Override
    public void log(Level level, Throwable exception) {
        getLoggerToUse().log(level, exception);

    }

    @Override
    public void log(Level level, String message, Throwable exception) {
        getLoggerToUse().log(level, message, exception);

    }

    public static void nativeLogDebug(String message) {
        // Debug messages are logged at FINEST, so the default logger writes them as verbose rather
        // than debug.
        PTAPIServiceLogger.get().log(Level.FINEST, message);
    }

    public static void nativeLogError(String message) {
        PTAPIServiceLogger.get().log(Level.SEVERE, message);
    }

    public static void nativeLogEvent(int eventCode, String level, String line, String message, String[] modules, String[] params) {
        // Level.parse accepts a level name such as "INFO" or a numeric value, and throws
        // IllegalArgumentException for any other text.
        PTAPIServiceLogger.get().logEvent(eventCode, Level.parse(level), line, message, modules, params);
    }

    public static void nativeLogInformational(String message) {
        PTAPIServiceLogger.get().log(Level.INFO, message);
    }

    public static void nativeLogWarning(String message) {
        PTAPIServiceLogger.get().log(Level.WARNING, message);
    }

    public synchronized boolean isCustomLoggerSet() {
        return mCustomLogger != null;
    }

    @Override
    public void logEvent(int eventCode, Level level, String line, String message, String[] modules, String[] strings) {
        getLoggerToUse().logEvent(eventCode, level, line, message, modules, strings);
    }

    public synchronized void setCustomLogger(PTAPILogger customLogger) {

        // Passing this logger to itself is rejected because every call would then forward to
        // itself without end. Null is rejected so the default logger is never hidden by a missing
        // delegate.
        Assertions.checkArgument(customLogger != null && customLogger != PTAPIServiceLogger.this);

        mCustomLogger = customLogger;
    }
}

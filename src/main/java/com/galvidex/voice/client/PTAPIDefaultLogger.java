/*
 * Sends the voice API's log calls to Android's Log under the tag "PTAPI". It maps
 * java.util.logging levels to logcat priorities: SEVERE becomes error, WARNING becomes warn, INFO
 * and CONFIG become info, FINE and FINER become debug, and anything else becomes verbose. Each
 * public method hands off to one of two private helpers, one with a throwable and one without.
 */
package com.galvidex.voice.client;

import android.text.TextUtils;
import android.util.Log;

import com.galvidex.voice.PTAPILogger;

import java.util.logging.Level;

import e7.Assertions;

public class PTAPIDefaultLogger implements PTAPILogger {

    private static final String TAG = "PTAPI";

    private void logDefault(Level level, String message) {
        if (level == Level.SEVERE) {
            Log.e(TAG, message);
        } else if (level == Level.WARNING) {
            Log.w(TAG, message);
        } else if (level == Level.INFO || level == Level.CONFIG) {
            Log.i(TAG, message);
        } else if (level == Level.FINE || level == Level.FINER) {
            Log.d(TAG, message);
        } else {
            // Only FINEST is expected to reach this branch
            Assertions.assertTrue(level == Level.FINEST);
            Log.v(TAG, message);
        }
    }

    @Override
    public void log(Level level, String message) {
        logDefault(level, message);
    }

    @Override
    public void log(Level level, Throwable exception) {
        // With no message given, an empty string is passed, so only the throwable carries the
        // detail.
        logDefault(level, "", exception);
    }

    @Override
    public void log(Level level, String message, Throwable exception) {
        logDefault(level, message, exception);
    }

    private void logDefault(Level level, String message, Throwable exception) {
        if (level == Level.SEVERE) {
            Log.e(TAG, message, exception);
        } else if (level == Level.WARNING) {
            Log.w(TAG, message, exception);
        } else if (level == Level.INFO || level == Level.CONFIG) {
            Log.i(TAG, message, exception);
        } else if (level == Level.FINE || level == Level.FINER) {
            Log.d(TAG, message, exception);
        } else {
            // Only FINEST is expected to reach this branch
            Assertions.assertTrue(level == Level.FINEST);
            Log.v(TAG, message, exception);
        }
    }

    @Override
    public void logEvent(int eventCode, Level level, String line, String message, String[] modules, String[] strings) {
        // The event is flattened into one line. For example, code 5, INFO, line "x", message "m",
        // modules {a,b} and strings {s} produce "5,INFO,x,m (a,b),s", which is then logged at
        // info.
        logDefault(level, eventCode + "," + level + "," + line + "," + message + " (" + TextUtils.join(",", modules) + ")," + TextUtils.join(",", strings));
    }
}

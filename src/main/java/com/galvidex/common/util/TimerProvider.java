package com.galvidex.common.util;

import java.util.Timer;

/**
 * The app's one timer for delayed work. Its thread is a daemon, so it keeps no process alive.
 */
public final class TimerProvider {

    private static Timer timer;

    private TimerProvider() {
    }

    public static synchronized Timer getTimer() {
        if (timer == null) {
            timer = new Timer("PingerTimer", true);
        }
        return timer;
    }
}

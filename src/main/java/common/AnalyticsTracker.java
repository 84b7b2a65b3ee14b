/*
 * Measures how long screens stay shown with one process-wide map from screen name to start time.
 * It uses the elapsed-realtime clock so that wall-clock changes do not skew the result, and both
 * methods lock the single instance.
 */
package common;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import shared.AppLogger;

/**
 * Tracks how long the older screens are shown: each one's time is logged when its tracking stops.
 */
public final class AnalyticsTracker {

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private final Map<String, Long> started = new HashMap<>();

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void startTracking(String screen, boolean isScreen) {
        started.put(screen, SystemClock.elapsedRealtime());
    }

    public synchronized void stopTracking(String screen, boolean isScreen) {
        // A stop without a matching start logs nothing, and a second start restarts that screen's
        // clock.
        Long start = started.remove(screen);
        if (start != null) {
            AppLogger.getInstance().info(screen + " shown for " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}

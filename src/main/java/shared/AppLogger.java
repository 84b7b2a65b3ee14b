/*
 * Wraps one java.util.logging Logger named "AppLogger" in a single instance built when the class
 * loads. Both info and log write through that logger, and LogTag sends its lap lines through the
 * same instance.
 */
package shared;

import android.os.SystemClock;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The app's log.
 */
public final class AppLogger {

    private static final AppLogger INSTANCE = new AppLogger();

    private final Logger logger = Logger.getLogger("AppLogger");

    private AppLogger() {
    }

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public static Logger getLogger() {
        return INSTANCE.logger;
    }

    public void info(String message) {
        logger.info(message);
    }

    public void log(Level level, Throwable throwable) {
        // The record's text is the throwable's own message, which can be null; the throwable is
        // attached so its stack trace is logged too.
        logger.log(level, throwable.getMessage(), throwable);
    }

    /** A task's laps: each one is logged with the time since the one before. */
    public static final class LogTag {

        private final String tag;

        /**
         * The clock starts when the tag is made, so the first lap measures from construction.
         */
        private long lastLap = SystemClock.elapsedRealtime();

        public LogTag(String tag) {
            this.tag = tag;
        }

        public void addLap(String lap) {
            long now = SystemClock.elapsedRealtime();
            // For example, tag "sync" and lap "done" 120 ms after the previous lap log "sync: done
            // +120 ms".
            INSTANCE.info(tag + ": " + lap + " +" + (now - lastLap) + " ms");
            // Moving the mark after logging makes each lap time only its own span.
            lastLap = now;
        }
    }
}

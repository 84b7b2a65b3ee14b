package shared;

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
        logger.log(level, throwable.getMessage(), throwable);
    }
}

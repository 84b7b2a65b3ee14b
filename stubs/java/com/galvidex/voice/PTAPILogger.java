// Stand-in: the voice engine's logger interface (the engine is not served here), which the engine's client loggers
// implement; only the members they override.
package com.galvidex.voice;

import java.util.logging.Level;

public interface PTAPILogger {
    void log(Level level, String message);

    void log(Level level, Throwable exception);

    void log(Level level, String message, Throwable exception);

    void logEvent(int eventCode, Level level, String line, String message, String[] modules, String[] strings);
}

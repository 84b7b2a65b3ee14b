package core;

import java.util.function.Supplier;
import java.util.logging.Level;

/**
 * Logger of the request layer. Messages are built lazily, only when they are written.
 */
public interface Logger
{
	void log(Level level, Supplier<String> message);

	void debug(Supplier<String> message);

	void logThrowable(Throwable t);
}

package logging;

import java.util.function.Supplier;
import java.util.logging.Level;

/**
 * Logger with lazily built messages.
 */
public interface Logger
{
	void log(Level level, Supplier<String> message);
}

package logging;

import java.util.function.Supplier;
import java.util.logging.Level;

/**
 * Logger with lazily built messages.
 */
public interface Logger
{
	void log(Level level, Supplier<String> message);

	/** Logs an error, its message formatted from [format] and [args]. */
	static void error(String format, Object... args)
	{
		timber.log.Timber.e(format, args);
	}
}

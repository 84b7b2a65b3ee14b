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

	/** The ad library's log categories. */
	enum LogLevel { BASIC }

	static void error(LogLevel category, Throwable throwable)
	{
		timber.log.Timber.tag(category.name()).e(throwable);
	}

	static void warn(LogLevel category, String message)
	{
		timber.log.Timber.tag(category.name()).w(message);
	}

	static void info(LogLevel category, String message)
	{
		timber.log.Timber.tag(category.name()).i(message);
	}
}

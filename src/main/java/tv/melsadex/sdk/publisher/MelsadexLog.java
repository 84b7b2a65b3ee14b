package tv.melsadex.sdk.publisher;

import o.Logger;

/**
 * Utility class to manage {@link Logger}.
 */
public class MelsadexLog {

    /**
     * LogLevel enum define each level to set with {@link MelsadexLog#setLogLevel(LogLevel)}.
     */
    public enum LogLevel {
        /**
         * Values run from 1, most verbose, to 6, which silences all logging.
         */
        verbose(1),
        debug(2),
        info(3),
        warning(4),
        error(5),
        none(6);

        private int value;

        /**
         * Constructor with Integer.
         * @param value sending integer.
         */
        LogLevel(int value) {
            this.value = value;
        }

        /**
         * Get Integer of LogLevel enum.
         * @return Int of value.
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Set log level to define which log you will want to see.
     *
     * <p>
     * You can use one value of {@link MelsadexLog.LogLevel} :
     * </p>
     * <ul>
     * <li>parameter {@link MelsadexLog.LogLevel#verbose} to get every log from the SDK</li>
     * <li>parameter {@link MelsadexLog.LogLevel#debug} to get all debug log from the SDK</li>
     * <li>parameter {@link MelsadexLog.LogLevel#info} to get all useful log information from the SDK</li>
     * <li>parameter {@link MelsadexLog.LogLevel#warning} to get warning from the SDK</li>
     * <li>parameter {@link MelsadexLog.LogLevel#error} to get error from the SDK</li>
     * <li>parameter {@link MelsadexLog.LogLevel#none} to remove every log from the SDK</li>
     * </ul>
     *
     * @param level value from {@link MelsadexLog.LogLevel} enum.
     */
    public static void setLogLevel(LogLevel level) {
        // Each level maps to the Logger.Level of the same name; getValue plays no part. A null
        // level throws NullPointerException at the switch.
        switch (level) {
            case verbose:
                Logger.setLevel(Logger.Level.verbose);
                break;
            case debug:
                Logger.setLevel(Logger.Level.debug);
                break;
            case info:
                Logger.setLevel(Logger.Level.info);
                break;
            case warning:
                Logger.setLevel(Logger.Level.warning);
                break;
            case error:
                Logger.setLevel(Logger.Level.error);
                break;
            case none:
                Logger.setLevel(Logger.Level.none);
                break;
        }
    }

}

package o;

/**
 * Limits of the event module: request timeout, retry delays (by try count), tries and age of a stored event.
 */
public final class EventConstants {

    public static final long TIMEOUT = 30_000L;
    public static final long RETRY_DELAY_1 = 60_000L;
    public static final long RETRY_DELAY_2 = 5 * 60_000L;
    public static final long RETRY_DELAY_3 = 30 * 60_000L;
    public static final long RETRY_DELAY_4 = 2 * 60 * 60_000L;
    public static final long RETRY_DELAY_5 = 12 * 60 * 60_000L;
    public static final int MAX_TRY_COUNT = 5;
    public static final long MAX_AGE = 7 * 24 * 60 * 60_000L;

    private EventConstants() {
    }
}

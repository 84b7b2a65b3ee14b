package util;

import java.text.DateFormat;
import java.util.Date;

/**
 * Shows a time (milliseconds since the epoch) as a date and time in the device's locale and time zone.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(long time) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(time));
    }
}

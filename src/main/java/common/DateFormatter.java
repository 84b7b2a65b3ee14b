package common;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Shows a message's time: the time of day for today's, else the date and the time.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String formatTimestamp(Context context, long time) {
        int flags = DateUtils.FORMAT_SHOW_TIME;
        if (!DateUtils.isToday(time)) {
            flags |= DateUtils.FORMAT_SHOW_DATE;
        }
        return DateUtils.formatDateTime(context, time, flags);
    }
}

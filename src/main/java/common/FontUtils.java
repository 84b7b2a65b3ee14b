package common;

import android.content.Context;
import android.widget.TextView;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

/**
 * Sets a view's font from the assets; a font the assets do not hold leaves the view's own.
 */
public final class FontUtils {

    private FontUtils() {
    }

    public static void applyFont(Context context, TextView view, String fontPath) {
        CalligraphyUtils.applyFontToTextView(context, view, fontPath);
    }
}

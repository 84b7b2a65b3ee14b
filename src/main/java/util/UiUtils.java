package util;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * View helpers of the older widgets: their font, sizes in dp and the edit fields' background.
 */
public final class UiUtils {

    /** The app's fonts by the number a layout gives: 2 is the plain sans serif, any other the default. */
    private static final int FONT_SANS_SERIF = 2;

    private UiUtils() {
    }

    public static void setFont(TextView view, int font, int textStyle) {
        view.setTypeface(font == FONT_SANS_SERIF ? Typeface.SANS_SERIF : Typeface.DEFAULT, textStyle);
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** A white field with a grey line around it (a darker one when [focused]). */
    public static Drawable createBackground(boolean focused) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(dpToPx(1), focused ? Color.DKGRAY : Color.LTGRAY);
        return background;
    }
}

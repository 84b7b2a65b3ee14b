package util;

import android.app.Activity;
import android.view.View;

/**
 * Shows a screen's values again, as they are stored now: the screen is made anew.
 */
public class RefreshClickListener implements View.OnClickListener {

    private final Activity activity;

    public RefreshClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.recreate();
    }
}

/*
 * Captures the page and the flag when built and applies them only in run: true sets the progress
 * bar VISIBLE, false sets it GONE so it takes no layout space.
 */
package core;

import android.view.View;

import com.galvidex.textfree.call.activities.SubscriptionsActivity;

/**
 * Shows or hides the subscriptions page's progress bar.
 */
public class SetLoadingTask implements Runnable {

    private final SubscriptionsActivity activity;
    private final boolean show;

    public SetLoadingTask(SubscriptionsActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void run() {
        SubscriptionsActivity.getProgressBar(activity).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

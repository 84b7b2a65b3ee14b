package core;

import android.app.Activity;

/**
 * Closes the app's screens of [activity]'s task; posted with a delay, after a farewell toast.
 */
public class DelayedExitTask implements Runnable {

    private final Activity activity;

    public DelayedExitTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishAffinity();
    }
}

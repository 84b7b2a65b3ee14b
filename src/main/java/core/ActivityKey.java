package core;

import android.content.Intent;

/**
 * The screens that are told, by an extra of their intent, which screen they are.
 */
public enum ActivityKey {
    SUBSCRIPTIONS_ACTIVITY,
    EXTRA_OPTIONS_ACTIVITY;

    public static final String EXTRA_ACTIVITY_KEY = "activity_key";

    /** Puts this key in [intent]'s extras. */
    public void infest(Intent intent) {
        intent.putExtra(EXTRA_ACTIVITY_KEY, name());
    }
}

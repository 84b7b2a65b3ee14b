package tv.melsadex.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listen to the phone state on Android.
 * This class is used to know whether a screen is viewable or not.
 * Call the {@link #unregister()} method once you are done with it.
 */
public class ApplicationVisibility extends BroadcastReceiver {

    /**
     * Kept so unregister uses the same context that registered this receiver.
     */
    protected Context context;
    protected VisibilityListener listener;

    /** The callback passed to the ApplicationVisibility class */
    public interface VisibilityListener {
        /**
         * Listener called when the screen is lock on Android
         */
        void onScreenOff();

        /**
         * Listener called when the screen is unlock on Android
         */
        void onUserPresent();
    }

    /**
     * Constructor
     *
     * @param context  Context
     * @param callback Attached views state delegate
     */
    public ApplicationVisibility(Context context, VisibilityListener callback) {
        this.listener = callback;
        this.context = context;
        // The same receiver is registered once per action; a single unregisterReceiver removes it
        // for both filters.
        this.context.registerReceiver(this, new IntentFilter(Intent.ACTION_USER_PRESENT));
        this.context.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    /** Drops the listener and unregisters this receiver. */
    public void unregister() {
        listener = null;
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
            // nothing to do here
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only these two actions reach the listener; any other action is ignored.
        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            listener.onUserPresent();
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            listener.onScreenOff();
        }
    }
}

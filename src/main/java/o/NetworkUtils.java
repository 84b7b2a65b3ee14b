/*
 * Static helpers that report whether an active connected network exists and that give the user
 * agent. The user agent comes from the http.agent system property, not from the context.
 */
package o;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state and user agent of the in-read SDK's event module.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        // Falls back to "Android" when the http.agent property is not set.
        return agent == null ? "Android" : agent;
    }
}

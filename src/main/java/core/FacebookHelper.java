package core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.textfree.call.util.helpers.LegacyDynamicComponentFactory;

import java.security.SecureRandom;

import toothpick.Toothpick;

/**
 * Helpers of the older core layer: the device's current connection, fragments named by resources and random ids.
 */
public final class FacebookHelper {

    private FacebookHelper() {
    }

    public static final class Connectivity {

        private Connectivity() {
        }

        /**
         * The type (ConnectivityManager.TYPE_*) and extra info (the Wi-Fi network's name) of the
         * active connection; Integer.MIN_VALUE as the type when there is none.
         */
        public static Pair<Integer, String> getCurrentConnection() {
            ConnectivityManager manager = (ConnectivityManager) PingerApplication.getInstance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return new Pair<>(Integer.MIN_VALUE, null);
            }
            return new Pair<>(info.getType(), info.getExtraInfo());
        }
    }

    /** The device's connection. */
    public static final NetworkState networkState = new NetworkState();

    public static final class NetworkState {

        private NetworkState() {
        }

        public boolean isConnected() {
            return Connectivity.getCurrentConnection().first != Integer.MIN_VALUE;
        }
    }

    public static final class Navigator {

        private Navigator() {
        }

        /** A new fragment of the class named by the string resource (LegacyDynamicComponentFactory). */
        public static <T> T createFragment(int classNameRes) {
            return Toothpick.openScope(PingerApplication.getInstance())
                    .getInstance(LegacyDynamicComponentFactory.class).initDynamicComponent(classNameRes);
        }
    }

    public static final class Ids {

        private static final SecureRandom RANDOM = new SecureRandom();

        private Ids() {
        }

        /** A random id of [length] decimal digits. */
        public static String randomId(int length) {
            StringBuilder id = new StringBuilder(length);
            for (int i = 0; i < length; i++) {
                id.append(RANDOM.nextInt(10));
            }
            return id.toString();
        }
    }
}

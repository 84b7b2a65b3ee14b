package core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.textfree.call.beans.ConversationItem;
import com.galvidex.textfree.call.db.textfree.TextfreeGateway;
import com.galvidex.textfree.call.util.helpers.LegacyDynamicComponentFactory;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import toothpick.Toothpick;

/**
 * Helpers of the older core layer: the device's current connection, fragments named by resources, random ids, the
 * feature flags and the support menu's performance test.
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

    public static final class FeatureFlags {

        private FeatureFlags() {
        }

        /** Whether the build's feature flags are on: they are when its one flag, fast support, is. */
        public static boolean isEnabled() {
            return features.FeatureFlags.isFastSupportScreenEnabled();
        }
    }

    /**
     * The support menu's performance test: fills the conversations with generated calls.
     */
    public static final class InputValidator {

        public interface InputValidatorListener {
            void onLoadComplete();
        }

        private InputValidator() {
        }

        /**
         * Off the main thread, stores [numberOfCalls] incoming items of [method] (3, a call), each from its own test
         * number and lasting [calledTime], in their threads; then tells [listener] on the main thread.
         */
        public static void generate(InputValidatorListener listener, int numberOfCalls, int calledTime, byte method) {
            new Thread(() -> {
                long now = System.currentTimeMillis();
                List<ConversationItem> calls = new ArrayList<>();
                for (int i = 0; i < numberOfCalls; i++) {
                    ConversationItem call = new ConversationItem(method, (byte) 1);
                    call.setAddress(String.format(Locale.US, "555%07d", i + 1));
                    call.setServerExternalId("performance-test-" + now + "-" + i);
                    call.setTimestamp(now - i);
                    call.setDuration(calledTime);
                    call.setMessageState((byte) 3);
                    calls.add(call);
                }
                Toothpick.openScope(PingerApplication.getInstance()).getInstance(TextfreeGateway.class)
                        .insertConversationItems(calls, false);
                new Handler(Looper.getMainLooper()).post(listener::onLoadComplete);
            }).start();
        }
    }
}

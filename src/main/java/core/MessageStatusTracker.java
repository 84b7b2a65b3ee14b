package core;

import timber.log.Timber;

/**
 * Tracks the state of the app's messaging channels. Push (GCM) is a stand-in here, so a retired
 * registration id is only logged.
 */
public final class MessageStatusTracker {

    private static final MessageStatusTracker INSTANCE = new MessageStatusTracker();

    private MessageStatusTracker() {
    }

    /** The tracker the older screens log their events through. */
    public static MessageStatusTracker getInstance() {
        return INSTANCE;
    }

    /** Logs an event of the older screens with its attributes (names and values in turn). */
    public void logEvent(String event, Object... attributes) {
        Timber.i("Event %s %s", event, java.util.Arrays.toString(attributes));
    }

    public static final class Gcm {

        private Gcm() {
        }

        public static void trackRegistrationId(String registrationId) {
            Timber.i("Retired GCM registration id %s", registrationId);
        }
    }

    public static final class MessageSync {

        private MessageSync() {
        }

        /** Whether a new push registration id is the one the profile held before. */
        public static void setProfileMatch(boolean profileMatch) {
            Timber.i("GCM registration matches the profile: %s", profileMatch);
        }
    }

    public static final class ClickReporter {

        private ClickReporter() {
        }

        /** A click of the older screens (on a button, ...); logged. */
        public static void reportClick(String what) {
            Timber.i("Click on %s", what);
        }
    }
}

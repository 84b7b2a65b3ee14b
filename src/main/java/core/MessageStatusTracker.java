package core;

import timber.log.Timber;

/**
 * Tracks the state of the app's messaging channels. Push (GCM) is a stand-in here, so a retired
 * registration id is only logged.
 */
public final class MessageStatusTracker {

    private MessageStatusTracker() {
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
}

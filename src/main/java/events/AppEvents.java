package events;

/**
 * Names of the app's own analytics events.
 */
public final class AppEvents {

    private AppEvents() {
    }

    public static final class EventNames {
        /** Logged once, on the first start after an install. */
        public static final String INSTALL = "Install";

        /** The settings screen changed the text tone, the ringtone, or turned auto reply to calls on. */
        public static final String TEXT_TONE_CHANGED = "Text tone changed";
        public static final String RINGTONE_CHANGED = "Ringtone changed";
        public static final String AUTO_REPLY_TO_CALLS_ENABLED = "Auto reply to calls enabled";

        private EventNames() {
        }
    }
}

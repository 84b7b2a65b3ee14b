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

        private EventNames() {
        }
    }
}

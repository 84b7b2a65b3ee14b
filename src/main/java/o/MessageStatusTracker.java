package o;

import timber.log.Timber;

/**
 * Tracks the older screens' clicks; the analytics services are stand-ins here, so a click is logged.
 */
public final class MessageStatusTracker {

    private MessageStatusTracker() {
    }

    public static final class ClickReporter {

        private ClickReporter() {
        }

        public static void reportClick(String what) {
            Timber.i("Click on %s", what);
        }
    }
}

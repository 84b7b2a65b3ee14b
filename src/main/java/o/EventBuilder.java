package o;

import timber.log.Timber;

/**
 * Builds an analytics event of the older screens and sends it to its tracker; the analytics services are stand-ins
 * here, so a sent event is logged.
 */
public final class EventBuilder {

    private final String name;
    private Tracker tracker = Tracker.DEFAULT;

    private EventBuilder(String name) {
        this.name = name;
    }

    public static EventBuilder create(String name) {
        return new EventBuilder(name);
    }

    public EventBuilder withTracker(Tracker tracker) {
        this.tracker = tracker;
        return this;
    }

    public void send() {
        Timber.i("Event %s (%s)", name, tracker);
    }
}

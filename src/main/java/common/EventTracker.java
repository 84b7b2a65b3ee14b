package common;

import com.galvidex.common.messaging.RequestService;

/**
 * The older screens' event bus: a callback registered for an id gets the request service's messages of that id.
 */
public final class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void registerListener(int what, RequestCallback callback, int priority) {
        RequestService.getInstance().registerListener(what,
                (request, message) -> callback.onRequestCompleted(new RequestResult(request), message), priority);
    }
}

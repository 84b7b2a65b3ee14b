package common;

import com.galvidex.common.messaging.RequestListener;
import com.galvidex.common.messaging.RequestService;

import java.util.HashMap;
import java.util.Map;

/**
 * The older screens' event bus: a callback registered for an id gets the request service's messages of that id.
 */
public final class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    private final Map<RequestCallback, RequestListener> listeners = new HashMap<>();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void registerListener(int what, RequestCallback callback, int priority) {
        RequestService.getInstance().registerListener(what, listeners.computeIfAbsent(callback,
                c -> (request, message) -> c.onRequestCompleted(new RequestResult(request), message)), priority);
    }

    /** Stops the messages of every id the callback was registered for from reaching it. */
    public void unregister(RequestCallback callback) {
        RequestListener listener = listeners.remove(callback);
        if (listener != null) {
            RequestService.getInstance().unregisterListener(listener);
        }
    }
}

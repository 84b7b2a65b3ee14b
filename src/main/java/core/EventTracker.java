package core;

import android.os.Message;

import com.galvidex.common.messaging.RequestService;

/**
 * The older code's event bus: the messages it sends go to the request service's listeners.
 */
public final class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void send(Message message) {
        RequestService.getInstance().sendMessage(message);
    }

    public void postMessage(Message message) {
        send(message);
    }

    public void postEvent(int what) {
        RequestService.getInstance().sendEmptyMessage(what);
    }
}

package common;

import android.os.Message;

/**
 * Receives the messages of the ids it is registered for with the EventTracker.
 */
public interface RequestCallback {
    void onRequestCompleted(RequestResult result, Message message);
}

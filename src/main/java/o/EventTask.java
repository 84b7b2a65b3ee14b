package o;

import okhttp3.Call;

/**
 * The delivery of one event; its call is sent once a callback is set. Tasks of the same event are equal.
 */
public class EventTask {

    private final Event event;
    private final Call call;

    public EventTask(Event event, Call call) {
        this.event = event;
        this.call = call;
    }

    public Event getEvent() {
        return event;
    }

    public void setCallback(TaskCallback callback) {
        call.enqueue(callback);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EventTask && ((EventTask) other).event.getId() == event.getId();
    }

    @Override
    public int hashCode() {
        return Long.hashCode(event.getId());
    }
}

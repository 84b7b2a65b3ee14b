package o;

import android.content.Context;

import shared.AppLogger;

/**
 * One operation of the contact sync. {@link #initialize} hands it the context and the sync's lap logger; {@link #execute}
 * runs {@link #before}, whose result {@link #during} and {@link #after} carry on, and gives the last one.
 */
public class SyncOperation<T> {

    protected Context context;

    protected AppLogger.LogTag timeLogger;

    public SyncOperation initialize(Context context, AppLogger.LogTag timeLogger) {
        this.context = context;
        this.timeLogger = timeLogger;
        return this;
    }

    public final T execute() {
        return after(during(before()));
    }

    protected T before() {
        return null;
    }

    protected T during(T result) {
        return result;
    }

    protected T after(T result) {
        return result;
    }
}

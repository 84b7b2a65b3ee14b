package core;

/**
 * Whether this device holds a push (GCM) registration, as the last registration broadcast told.
 */
public final class GcmStatus {

    private static volatile boolean registered;

    private GcmStatus() {
    }

    public static void setRegistered(boolean isRegistered) {
        registered = isRegistered;
    }

    public static boolean isRegistered() {
        return registered;
    }
}

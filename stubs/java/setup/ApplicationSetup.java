package setup;

import android.content.Context;

/**
 * Stand-in for the set-up of the outside SDKs that a start can leave pending: none of those SDKs
 * is part of this build, so it only logs that the set-up ran.
 */
public final class ApplicationSetup {

    private ApplicationSetup() {
    }

    public static void setUp(Context context) {
        android.util.Log.i("ApplicationSetup", "Pending set-up ran for " + context.getPackageName());
    }
}

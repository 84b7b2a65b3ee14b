package core;

import android.os.Handler;
import android.os.Looper;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.textfree.call.communications.CommunicationsModel;

import shared.AppLogger;
import toothpick.Toothpick;

/**
 * Schedules a sync of the communications on the main thread; the schedules made before it runs make one sync.
 */
public final class SyncScheduler {

    private static final SyncScheduler INSTANCE = new SyncScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable sync = this::sync;
    private boolean pending;

    private SyncScheduler() {
    }

    public static SyncScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(String reason) {
        AppLogger.getInstance().info("Sync scheduled: " + reason);
        if (!pending) {
            pending = true;
            handler.post(sync);
        }
    }

    /** Runs a scheduled sync now. */
    public synchronized void flush() {
        if (pending) {
            handler.removeCallbacks(sync);
            sync();
        }
    }

    private synchronized void sync() {
        pending = false;
        Toothpick.openScope(PingerApplication.getInstance()).getInstance(CommunicationsModel.class).requestSync(false);
    }
}

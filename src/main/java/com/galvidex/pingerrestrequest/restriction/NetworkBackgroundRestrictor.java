/*
 * Decides whether network requests may run, with a restrictive mode that switches on some time
 * after moveToBackground is called and off when liftBackgroundRestriction is called.
 * moveToBackground queues a PendingRestriction on the injected Handler, and when that task runs it
 * sets restrictiveMode. liftBackgroundRestriction cancels any queued task and clears the mode.
 * isRequestAllowed reads restrictiveMode and, while it is set, passes only requests whose
 * isAlwaysAllowed is true. The mode starts set, so only such requests pass until the first lift.
 */
package com.galvidex.pingerrestrequest.restriction;

import android.os.Handler;

import logging.Logger;

import java.util.logging.Level;

import javax.inject.Inject;
import javax.inject.Singleton;

import restrictions.BackgroundRestrictor;
import restriction.Cancellable;

@Singleton
public class NetworkBackgroundRestrictor implements BackgroundRestrictor {

    // Seconds to wait after moving to background before the restriction takes effect
    private static final long REQUEST_REMOVAL_DELAY = 120L;

    private Handler handler;

    /**
     * The one task currently queued on handler, or null. Keeping a single reference lets a new
     * schedule or a lift cancel it.
     */
    private PendingRestriction pendingRestriction;

    /**
     * Starts true. It is volatile, so a write made by the Handler task is visible to readers on
     * any thread.
     */
    private volatile boolean restrictiveMode = true;

    /**
     * Chooses between the delayed branch and the immediate branch of moveToBackground.
     */
    private boolean delayRestrictionEnabled = true;

    protected Logger logger;

    @Inject
    public NetworkBackgroundRestrictor(Logger logger, Handler handler) {
        this.handler = handler;
        this.logger = logger;
    }

    private void cancelPendingRestriction() {
        if (pendingRestriction != null) {
            // describeCancelledRestriction dereferences pendingRestriction, so the message has to
            // be built while the field is still set.
            logger.log(Level.INFO, this::describeCancelledRestriction);

            // Removing the callback keeps a cancelled task from flipping restrictiveMode later.
            handler.removeCallbacks(pendingRestriction);
            pendingRestriction = null;
        }
    }

    private static String describeAllowed(String request, String reason) {
        return "Allowing request: " + request + " Reason: " + reason;
    }

    private static String describeRejected(String request, String reason) {
        return "Rejecting request: " + request + " Reason: " + reason;
    }

    private String describeCancelledRestriction() {
        // Elapsed whole seconds since the task was created. Integer division truncates, so 45900
        // ms gives 45.
        long diff = (System.currentTimeMillis() - pendingRestriction.getStartTime()) / 1000;
        return "Removed pending restriction command after " + diff + " sec";
    }

    private static String describeDelayedRestriction() {
        return "moveToBackground(). Issue delayed restriction command. Must wait: " + REQUEST_REMOVAL_DELAY + " sec";
    }

    private static String describeLiftRestriction() {
        return "liftBackgroundRestriction(). Everything goes after this point";
    }

    @Override
    public void moveToBackground() {
        // Cancelling first makes a repeated call restart the wait instead of queueing a second
        // task. For example, a second call 60 s after the first moves the effect to 180 s after
        // the first call.
        cancelPendingRestriction();

        // In the delayed branch restrictiveMode keeps its current value until the task runs. If it
        // was lifted earlier, requests still pass during the wait.
        if (delayRestrictionEnabled) {
            logger.log(Level.INFO, NetworkBackgroundRestrictor::describeDelayedRestriction);

            pendingRestriction = new PendingRestriction();
            // postDelayed takes milliseconds: 120 × 1000 = 120000.
            handler.postDelayed(pendingRestriction, REQUEST_REMOVAL_DELAY * 1000);
        } else {
            restrictiveMode = true;
        }
    }

    @Override
    public void liftBackgroundRestriction() {
        logger.log(Level.INFO, NetworkBackgroundRestrictor::describeLiftRestriction);

        // The pending task is cancelled before the mode is cleared, so a queued task can't set it
        // back to true afterwards.
        cancelPendingRestriction();

        restrictiveMode = false;
    }

    @Override
    public boolean isRequestAllowed(Cancellable request) {
        // Outside restrictive mode every request is allowed, whatever its isAlwaysAllowed says.
        boolean allowed = true;
        String reason = "Not in restrictive mode";

        if (restrictiveMode) {
            allowed = request.isAlwaysAllowed();
            reason = allowed ? "Is always allowed" : "Is not allowed";
        }

        // allowed and reason are reassigned above, so they are copied into finals that the lambdas
        // can capture.
        final boolean isAllowed = allowed;
        final String whyAllowed = reason;
        final String requestName = request.getName();

        if (isAllowed) {
            logger.log(Level.INFO, () -> describeAllowed(requestName, whyAllowed));
        } else {
            logger.log(Level.INFO, () -> describeRejected(requestName, whyAllowed));
        }

        return isAllowed;
    }

    /**
     * An inner class so that run can write the enclosing instance's restrictiveMode and
     * pendingRestriction. startTime is taken when the task is created, for the elapsed-time log.
     */
    private class PendingRestriction implements Runnable {

        private long startTime = System.currentTimeMillis();

        @Override
        public void run() {
            logger.log(Level.INFO, PendingRestriction::describeEffective);

            restrictiveMode = true;
            // Clearing the field after the task has run stops a later cancelPendingRestriction
            // from logging or removing a task that is already gone.
            pendingRestriction = null;
        }

        public long getStartTime() {
            return startTime;
        }

        private static String describeEffective() {
            return "Restriction moves into effect!";
        }
    }

}

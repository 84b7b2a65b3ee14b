/*
 * Base fragment that fills its injected fields from a Toothpick scope when attached, closes that
 * scope when detached, and stops listening to the request service when destroyed. Between those
 * points, subclasses use the injected handler to post work through SafeUiRunnable wrappers. They
 * show or dismiss one tagged progress dialog in the child fragment manager. Injection must happen
 * before any helper here is used, since every field starts as null. The nested handler routes each
 * message to one of two callbacks, depending on whether its fragment is currently added.
 */
package com.galvidex.textfree.call.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galvidex.analytics.Analytics;
import com.galvidex.base.component.BaseFragment;
import com.galvidex.base.ui.dialog.DialogHelper;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.common.messaging.RequestListener;
import com.galvidex.common.messaging.RequestService;
import com.galvidex.common.net.requests.Request;
import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.ui.runnables.SafeUiRunnable;
import com.galvidex.textfree.call.util.Task;
import com.galvidex.textfree.call.util.helpers.NabHelper;
import com.galvidex.textfree.call.util.helpers.UiHandler;
import com.galvidex.textfree.call.util.string.StringConverter;

import javax.inject.Inject;

import toothpick.Toothpick;

import diagnostics.BuildFlags;
import diagnostics.Preconditions;

/**
 * Base fragment with a built-in {@link RequestService}. It also has methods for showing and hiding
 * the progress spinner dialog.
 */
@Deprecated
public abstract class PingerFragment extends BaseFragment implements RequestListener {
    /**
     * Shared by the show and dismiss branches so that dismissing finds the dialog that showing
     * created.
     */
    private static final String TAG_LOADING_DIALOG = "fragment_loading_dialog";
    /**
     * These fields are set by Toothpick.inject in onAttach, so they stay null until the fragment
     * is first attached.
     */
    @Inject
    protected Handler uiThreadHandler;
    @Inject
    protected PingerLogger pingerLogger;
    @Inject
    protected Analytics analytics;
    @Inject
    protected DialogHelper dialogHelper;
    @Inject
    protected StringConverter stringConverter;
    @Inject
    protected UiHandler uiHandler;
    @Inject
    protected NabHelper nabHelper;
    @Inject
    protected RequestService requestService;

    /**
     * Returns null when the fragment is not attached. It throws ClassCastException if the host
     * activity is not a TFActivity.
     */
    protected TFActivity getTFActivity() {
        return (TFActivity) getActivity();
    }

    /** The activity the fragment is attached to, or null. */
    protected FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so the fields are already set when subclass code
        // after its own super call runs.
        Toothpick.inject(this, getScope());

        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters after the base destroy so the request service no longer delivers results to
        // this destroyed fragment.
        requestService.removeRequestListener(this /*Fragment*/, true);
    }

    @Override
    public void onDetach() {
        // Pairs with the inject in onAttach by closing the scope keyed on this fragment instance
        // before the base detach.
        Toothpick.closeScope(this);

        super.onDetach();
    }

    protected final void runSafely(final Runnable runnable) {
        // The runnable is skipped silently if the handler was never injected. Otherwise it runs
        // later on the handler's thread, not inline.
        if (uiThreadHandler != null) {
            uiThreadHandler.post(new SafeUiRunnable(this, uiHandler) {
                @Override
                protected void onRun() {
                    runnable.run();
                }
            });
        }
    }

    protected final <T> void runSafely(final Task<T> task) {
        // Unlike the Runnable overload this has no null check, so calling it before onAttach
        // throws NullPointerException.
        uiThreadHandler.post(new SafeUiRunnable(this, uiHandler) {
            @Override
            protected void onRun() {
                task.run();
            }
        });
    }

    protected final void runSafelyDelayed(final Runnable runnable, long delayMs) {
        // Runs after at least delayMs milliseconds. It has no null check on the handler.
        uiThreadHandler.postDelayed(new SafeUiRunnable(this, uiHandler) {
            @Override
            protected void onRun() {
                runnable.run();
            }
        }, delayMs);
    }

    protected final <T> void runSafelyDelayed(final Task<T> task, long delayMs) {
        // Same delayed posting as the Runnable overload, but the posted work calls task.run().
        uiThreadHandler.postDelayed(new SafeUiRunnable(this, uiHandler) {
            @Override
            protected void onRun() {
                task.run();
            }
        }, delayMs);
    }

    protected void showLoadingDialog(Boolean showDialog) {
        // Shortcut that makes the dialog cancellable by default.
        showLoadingDialog(showDialog, true);
    }

    protected void showLoadingDialog(Boolean showDialog, boolean cancellable) {
        // Auto-unboxing the Boolean means a null argument throws NullPointerException here.
        if (showDialog) {
            dialogHelper.createDialog(com.galvidex.base.ui.dialog.PingerDialog.Type.PROGRESS)
                    .setTag(TAG_LOADING_DIALOG)
                    .setCancelable(cancellable)
                    .show(getChildFragmentManager());
        } else {
            // Dismissal looks the dialog up by tag in the same child fragment manager that show
            // used.
            dialogHelper.dismissDialog(getChildFragmentManager(), TAG_LOADING_DIALOG);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A subclass named ChatFragment would log "ChatFragment.onViewCreated()", because
        // getSimpleName is taken from the runtime class.
        pingerLogger.info(this.getClass().getSimpleName() + ".onViewCreated()");
    }

    /**
     * Empty default, so subclasses only override it when they need request results.
     */
    @Override
    public void onRequestCompleted(Request req, Message res) {

    }

    /**
     * A Handler that passes messages to its callback only while the parent fragment is added;
     * otherwise they go to the fallback callback, if there is one.
     */
    public static class FragmentCallbackHandler extends Handler {
        /**
         * Its isAdded state is read on every message to decide which callback receives it.
         */
        private Fragment parentFragment;

        private Handler.Callback callback;
        private Handler.Callback fallbackCallback;

        public FragmentCallbackHandler(Fragment parentFragment, Callback callback) {
            // Passes a null fallback, so messages that arrive while the fragment is not added are
            // dropped.
            this(parentFragment, callback, null);
        }

        public FragmentCallbackHandler(Fragment parentFragment, Callback callback, Callback fallbackCallback) {
            Preconditions.assertTrue(BuildFlags.DEBUG && parentFragment != null, "parentFragment should be not null");
            this.parentFragment = parentFragment;
            this.callback = callback;
            this.fallbackCallback = fallbackCallback;
        }

        @Override
        public final void handleMessage(Message msg) {
            Preconditions.assertTrue(BuildFlags.DEBUG && (parentFragment != null), "Parent fragment is null");
            // For example, a message posted after the fragment is removed finds isAdded false. It
            // then goes to the fallback, or is dropped if there is none.
            if (parentFragment != null && parentFragment.isAdded()) {
                Preconditions.assertTrue(BuildFlags.DEBUG && callback != null, "Callback is null");
                callback.handleMessage(msg);
            } else if (fallbackCallback != null) {
                // null safety check
                fallbackCallback.handleMessage(msg);
            }
        }
    }
}

package com.galvidex.textfree.call.adlib.activities;

import android.os.Message;

import com.galvidex.common.messaging.MessageUtils;
import com.galvidex.common.net.requests.Request;
import com.galvidex.textfree.call.activities.base.TFActivity;

/**
 * Base of the older screens with an action bar (the ad library's place; no ads are shown here): the results of
 * the requests the screen listens to reach it as {@link #onSuccessMessage} or {@link #onErrorMessage}, and each
 * screen says whether its action bar has list navigation.
 */
public abstract class AdlibMainFragmentActivity extends TFActivity {

    @Override
    public void onRequestCompleted(Request req, Message message) {
        if (MessageUtils.isError(message)) {
            onErrorMessage(message);
        } else {
            onSuccessMessage(message);
        }
    }

    /** Handles a request's error; true when it was this screen's. */
    public boolean onErrorMessage(Message msg) {
        return false;
    }

    /** Handles a request's result; true when it was this screen's. */
    public boolean onSuccessMessage(Message msg) {
        return false;
    }

    /** The action bar's navigation mode, or -1 for none. */
    protected abstract int getNavigationMode();

    protected abstract void onNavigationChanged(int navPos);

    protected abstract boolean isNavigationEnabled();
}

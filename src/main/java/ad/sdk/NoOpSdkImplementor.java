/*
 * Implementor that creates nothing, answers with placeholder values, and releases the lock as soon
 * as it is submitted.
 */
package ad.sdk;

import bidding.BidList;

import core.AdConfig;
import com.galvidex.adlib.store.AdSettings;
import request.AdRequestConfig;
import model.AdInfo;

/**
 * SdkImplementor that does nothing and releases the lock right away
 */
public class NoOpSdkImplementor implements SdkImplementor {

    @Override
    public void createRequest2(AdConfig conf, AdSettings settings, AdInfo adRequest, AdRequestConfig reqConfig) {
    }

    @Override
    public void submitRequest2(AdInfo request, BidList responseLock) {
        // The lock must be non-null; releasing it at once lets the waiting caller continue without
        // a timeout.
        responseLock.release();
    }

    @Override
    public Object getResponseObject2() {
        // Returns a new non-null Object on each call.
        return new Object();
    }

    @Override
    public String getError() {
        return "Default Error Message";
    }

    @Override
    public void onTimeout() {

    }
}

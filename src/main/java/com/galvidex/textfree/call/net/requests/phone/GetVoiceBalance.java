/*
 * Describes a GET request with no body under BasePhoneRequest, with a flag callers set once the
 * balance has been received and a small factory that makes new instances.
 */
package com.galvidex.textfree.call.net.requests.phone;

import org.json.JSONObject;

import toothpick.InjectConstructor;

public class GetVoiceBalance extends BasePhoneRequest {
    /**
     * Starts false; markBalanceFetched sets it to true, and isBalanceFetched reports it.
     */
    boolean balanceFetched;

    public GetVoiceBalance() {
        super(2097);

    }

    @Override
    protected boolean isBalanceFetched() {
        return balanceFetched;
    }

    public void markBalanceFetched() {
        balanceFetched = true;
    }

    @Override
    protected String getProtocol() {
        return "http";
    }

    @Override
    protected JSONObject getJsonBody() {
        return null;
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected int getRequestType() {
        return 4;
    }

    @InjectConstructor
    public static class Factory {
        public GetVoiceBalance create() {
            return new GetVoiceBalance();
        }
    }

}

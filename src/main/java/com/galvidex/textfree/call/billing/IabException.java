package com.galvidex.textfree.call.billing;

import o.IabResult;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult (an error).
 * To get the IAB result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
public class IabException extends Exception {
	private static final long serialVersionUID = 5415369365307179471L;
	
	private IabResult mResult;

    public IabException(IabResult r) {
        this(r, (Exception)null);
    }
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    /**
     * The message is read from r at once, so r must not be null. The cause may be null, as the
     * one-argument constructor passes.
     */
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IAB result (error) that this exception signals. */
    public IabResult getResult() { return mResult; }
}

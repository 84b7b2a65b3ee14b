package ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import bidding.BidList;

import core.AdConfig;
import com.galvidex.adlib.store.AdSettings;
import request.AdRequestConfig;
import util.AdEventReporter;
import util.AdUtils;
import logging.Logger;
import model.AdInfo;
import status.AdStatus;
import com.galvidex.adlib.managers.AdManager;

/**
 * Abstract class for SDK implementation
 */
abstract public class AbstractSdkImplementor extends AbstractAdComponent implements SdkImplementor {

    protected BidList responseLock;
    /**
     * Starts empty so the first appended error replaces it instead of being joined with a comma.
     */
    protected String errorMessage = "";

    protected AdInfo adRequest;

    // ------------------------------------------------------------------------------------- [ -- Life Cycle Hooks -- ] --

    /**
     * Whether the ad is loaded asynchronously
     */
    protected boolean isLoadAsync() {
        return false;
    }

    /**
     * The method that builds the response object. This object is returned by the
     * {@link #getResponseObject2() getResponseObject()} method.
     * <p>
     * <code>null</code> will be returned if this method also returns
     * <code>null</code>
     *
     * @return the response object or <code>null</code>
     */
    abstract protected Object buildResponse();

    /**
     * Starts the request once it has been submitted.
     */
    abstract protected void startRequest();

    // ------------------------------------------------------------------------------------------------ [ -- Helpers -- ] --

    /**
     * Used to return custom info being logged
     */
    protected String getExtraLogInfo() {
        return "";
    }

    protected Activity getActivity() {
        return AdManager.getActivity();
    }

    public void logDebug(String s) {
        final Logger.LogLevel logLevel = Logger.LogLevel.SDK;
        if (Logger.isLoggable(logLevel)) {
            Logger.log(logLevel, decorateLog(s));
        }
    }

    /**
     * Logs the given message with warning log severity.
     *
     * @param s the message to be logged.
     */
    protected void logWarning(String s) {
        final Logger.LogLevel logLevel = Logger.LogLevel.SDK;
        if (Logger.isLoggable(logLevel)) {
            Logger.logWarning(logLevel, decorateLog(s));
        }
    }

    /**
     * Marks the ad as loaded
     */
    public void markAdLoaded() {
        if (adRequest != null) {
            adRequest.setLoaded();
        }
    }

    /**
     * Marks the ad as shown
     */
    public void markAdShown() {
        if (adRequest != null) {
            adRequest.setShown(true);
        }
    }

    // ----------------------------------------------------------------------------------------------- [ -- Status -- ] --

    /**
     * Unique place to set the status to GENERAL_ERROR
     */
    public void setGeneralError() {
        if (adRequest != null) {
            adRequest.setStatus(AdStatus.GENERAL_ERROR);
        }
    }

    /**
     * Common generic fail method for this ad implementations
     */
    public void failGeneral(String errorMessage) {
        appendError(errorMessage);
        setGeneralError();
    }

    /**
     * Unique place to set the status to TECHNICAL_LIMITATION. Unless it has more priority
     */
    public void failTechnical(String errorMessage) {
        appendError(errorMessage);

        // REQUEST_CAPPING outranks a technical limitation, so an already-capped request keeps its
        // status.
        if (adRequest != null && adRequest.getStatus() != AdStatus.REQUEST_CAPPING) {
            adRequest.setStatus(AdStatus.TECHNICAL_LIMITATION);
        }
    }

    /**
     * Unique place to set the status to REQUEST_CAPPING
     */
    public void failCapped(String errorMessage) {
        appendError(errorMessage);

        if (adRequest != null) {
            // Capping overwrites any earlier status, including TECHNICAL_LIMITATION.
            adRequest.setStatus(AdStatus.REQUEST_CAPPING);
        }
    }

    /**
     * Sets the status to unfilled.
     */
    public void setUnfilled() {
        if (adRequest != null) {
            adRequest.setStatus(AdStatus.UNFILLED);
        }
    }

    /**
     * Sets the price in the Ad Request
     *
     * @param price the price to be set
     */
    public void setPrice(float price) {
        if (adRequest != null) {
            adRequest.setPrice(price);
        }
    }

    // ------------------------------------------------------------------------------------------ [ -- SdkImplementor -- ] --

    public boolean isEnabled() {
        return false;
    }

    /**
     * Stores the ad info and prepares the request.
     */
    @Override
    public void createRequest2(AdConfig conf, AdSettings settings, AdInfo info, AdRequestConfig reqConfig) {
        Logger.log(Logger.LogLevel.SDK, "[AbstractSdkImplementor] " + buildAdNetworkTag(info) + "createRequest() is called");
        // info must not be null, because the next line calls a method on it.
        adRequest = info;
        // The async flag is stored before prepareRequest so subclasses can rely on it while
        // preparing.
        adRequest.setLoadAsync(isLoadAsync());
        prepareRequest(conf, settings, reqConfig);
    }

    /**
     * Prepares the Ad Request up to the point of its actual launch.
     */
    abstract protected void prepareRequest(AdConfig conf, AdSettings settings, AdRequestConfig reqConfig);


    /**
     * Starts the submitted request
     */
    @Override
    public void submitRequest2(AdInfo _adRequest, BidList _responseLock) {
        Logger.log(Logger.LogLevel.SDK, "[AbstractSdkImplementor] " + buildAdNetworkTag(_adRequest) + "submitRequest() is called");
        // Only the lock is taken from these arguments; the request stored by createRequest2 stays
        // in use, and _adRequest is used only for logging.
        responseLock = _responseLock;
        startRequest();
    }

    /**
     * Returns the collected error message, or a default one.
     */
    public String getError() {
        if (TextUtils.isEmpty(errorMessage)) {
            // Falls back to a network-specific message, then to a fixed one, when no error was
            // ever appended.
            if (AdUtils.isAdNetworkAd(adRequest)) {
                return ("Request to " + adRequest.getAdNetwork().getType() + " ad network failed");
            } else {
                return "Default Error Message";
            }
        } else {
            return errorMessage;
        }
    }

    @Override
    public void onTimeout() {

    }

    @Override
    public Object getResponseObject2() {
        Logger.log(Logger.LogLevel.SDK, "[AbstractSdkImplementor] " + buildAdNetworkTag(adRequest) + "getResponseObject() is called");
        return buildResponse();
    }

    // --------------------------------------------------------------------------------------- [ -- Response Handlers -- ] --

    public AdInfo getAdRequest() {
        return adRequest;
    }

    /**
     * Checks whether the ad is valid
     *
     * @return a boolean indicating if the ad is valid or not
     */
    public boolean isAdValid() {
        return AdUtils.isValidAd(getAdRequest());
    }

    protected void handleTechnicalFailure(String logMessage) {
        // Status is set before the lock is released so the waiting side sees the final status.
        failTechnical(logMessage);
        logWarning(logMessage);

        if(responseLock != null) {
            responseLock.release();
        }
    }

    /**
     * Terminates the request with an error, either unfilled or general.
     */
    public void finishRequest(String errorMessage, boolean unfilled) {
        appendError(errorMessage);

        if (unfilled) {
            setUnfilled();
        } else {
            setGeneralError();
        }

        logWarning(this.errorMessage);
        // submitRequest2 must have set responseLock before this runs; a null lock throws here.
        responseLock.release();
    }


    /**
     * Handle success response log
     */
    protected void onLoadSuccess() {
        logDebug("AdLoaded");
        // Like finishRequest, this needs responseLock to be set; there is no null check here.
        responseLock.release();
    }

    protected void handleCappedFailure(String errorMessage) {
        failCapped(errorMessage);
        logWarning(errorMessage);

        if(responseLock != null) {
            responseLock.release();
        }
    }

    // ------------------------------------------------------------------------------------------------ [ -- Helpers -- ] --

    /**
     * Returns the context of the ad config.
     */
    protected Context getContext() {
        return getAdConfig().getContext();
    }

    /**
     * Get the ad config
     */
    protected AdConfig getAdConfig() {
        return AdManager.getConfig();
    }

    /**
     * Builds the message to be logged with a common prefix for this implementation to identify
     * that this implementation logged the message.
     *
     * @param message message to be logged
     * @return decorated message
     */
    protected String decorateLog(String message) {
        return AdEventReporter.buildTaggedPrefix(this, adRequest, true, getExtraLogInfo()) + message;
    }

    private void appendError(String errorMessage) {
        // Errors accumulate comma-separated, e.g. "a" then "b" gives "a, b". Empty additions leave
        // the stored text unchanged.
        if (TextUtils.isEmpty(this.errorMessage)) {
            this.errorMessage = errorMessage;
        } else {
            this.errorMessage += TextUtils.isEmpty(errorMessage) ? "" : ", " + errorMessage;
        }
    }

    private String buildAdNetworkTag(AdInfo request) {
        // Non-network requests get no tag, so the log line carries only the fixed prefix.
        if (AdUtils.isAdNetworkAd(request)) {
            return "[adNetwork=" + request.getAdNetwork().getType() + "] ";
        } else {
            return "";
        }
    }
}

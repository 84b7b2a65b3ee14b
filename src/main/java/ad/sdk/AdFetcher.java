/*
 * Runs an ad request as a single network fetch. submitRequest2 stores the request and the
 * completion semaphore, asks the subclass for a FenvaVexRequest, fills it with network, format,
 * profile, location, postal code, keywords and session id, then sends it with this object as
 * callback. onRequestCompleted copies the response fields into the stored AdInfo or records an
 * error status, runs the subclass hooks, and releases the semaphore. Submit and completion share
 * the stored semaphore and request, so submitRequest2 must run first.
 */
package ad.sdk;

import android.content.Context;
import android.location.Location;
import android.os.Message;
import android.text.TextUtils;

import java.util.concurrent.Semaphore;

import bidding.BidList;

import fenvavex.FenvaVexRequest;
import network.RequestObject;
import callback.ResponseCallback;
import messaging.MessageUtils;
import common.BuildFlags;
import common.Preconditions;
import core.AdConfig;
import core.UserProfile;
import status.AdStatus;
import model.AdInfo;
import logging.Logger;
import logging.RequestLogger;
import util.AdEventReporter;
import com.galvidex.adlib.managers.AdManager;

/**
 * Class that is handling the network request
 */
public abstract class AdFetcher extends AbstractAdComponent implements ResponseCallback {

    private Object responseObject;
    private Semaphore completionSemaphore;
    private AdInfo adRequest;

    // --------------------------------------------------------------------------------------------- [ -- Life Cycle -- ] --

    @Override
    public void submitRequest2(AdInfo request, BidList bidList) {

        // Only debug builds reject a null bid list; in other builds the check passes whatever is
        // given.
        Preconditions.checkArgument(!BuildFlags.DEBUG || bidList != null, "The provided semaphore is null");
        logDebugFetch("submitting request");
        // The BidList is kept as the Semaphore a caller waits on; it is released either on the
        // null-request path below or when the fetch completes.
        completionSemaphore = bidList;
        adRequest = request;

        logDebugFetch("create request");
        // getError and onTimeout call this factory again, so they act on whatever object that
        // later call returns.
        FenvaVexRequest fetchRequest = createFetchRequest();

        if (fetchRequest == null) {
            // A status already set on the request is kept, so only an unset status becomes a
            // technical limitation.
            if (request.getStatus() == AdStatus.NOT_SET) {
                request.setErrorMessage("RequestObject is null.");
                request.setStatus(AdStatus.TECHNICAL_LIMITATION);
            }

            // Released right away since no fetch is sent, so the waiting caller is not left
            // blocked.
            completionSemaphore.release();
            logDebugFetch("adRequest is null");
        } else {
            // Base Parameters are set in every request
            fetchRequest.setAdNetwork(request.getAdNetwork());
            fetchRequest.setAdFormat(request.getAdFormat());

            UserProfile profile = getAdSettings().getProfile();
            // Age and gender are copied only when a profile exists and the value is not -1.
            if (profile != null) {
                if (profile.getAge() != -1) {
                    fetchRequest.setAge(profile.getAge());
                }

                if (profile.getGender() != -1) {
                    fetchRequest.setGender(profile.getGender());
                }
            }

            Location location = AdManager.getLocation();

            if (location != null) {
                fetchRequest.setLocation(location);
            }

            // The postal code is sent only when the profile has a non-empty one and the country
            // code is exactly "US".
            if (profile != null
                    && !TextUtils.isEmpty(profile.getPostalCode())
                    && AdManager.getCountryCode().equals("US")) {
                fetchRequest.setPostalCode(profile.getPostalCode());
            }
            fetchRequest.setKeywords(request.getTargeting().getKeywords()); // setting the keywords

            fetchRequest.setSessionId(request.getSessionId());

            String body = fetchRequest.getBody();
            RequestLogger.logRequest(
                    request.getAdId(),
                    RequestLogger.formatId(String.valueOf(request.getSlot())),
                    RequestLogger.formatType(request.getAdNetwork().getType()),
                    RequestLogger.formatField("AdRequest-URL", fetchRequest.getUrl()),
                    body != null ? RequestLogger.formatField("AdRequest-body", body) : "");
            
            // The request is marked loaded before it is sent, not when a response arrives.
            request.setLoaded();
            logDebugFetch("run request on currentThread");
            // Passing this object as callback routes the result to onRequestCompleted, which
            // releases the semaphore.
            fetchRequest.send(this);
        }
    }

    @Override
    public Object getResponseObject2() {
        // Stays null until a fetch completes without error.
        return responseObject;
    }

    @Override
    public String getError() {

        FenvaVexRequest fetchRequest = createFetchRequest();

        if (fetchRequest != null && !TextUtils.isEmpty(fetchRequest.getErrorMessage())) {
            return fetchRequest.getErrorMessage();
        } else {
            return "Default Error Message";
        }
    }

    @Override
    public void onTimeout() {
        logDebugFetch("onTimeout");
        // Cancels the object returned by a fresh createFetchRequest call; if that is null, nothing
        // is cancelled.
        FenvaVexRequest fetchRequest = createFetchRequest();

        if (fetchRequest != null) {
            fetchRequest.cancel();
        }
    }

    // --------------------------------------------------------------------------------------- [ -- Response Callback -- ] --

    @Override
    public void onRequestCompleted(RequestObject request, Message message)
    {
        logDebugFetch("onRequestCompleted");
        Object messageObject = message.obj;

        if (!MessageUtils.hasError(message)) {
            logDebugFetch("onRequestCompleted - no error");
            responseObject = messageObject;
            // The cast assumes the completed request is the FenvaVexRequest this fetcher sent.
            FenvaVexRequest fetchRequest = (FenvaVexRequest) request;
            adRequest.setAdId(fetchRequest.getId());
            adRequest.setResponseUrl(fetchRequest.getUrl());
            adRequest.setResponseBody(fetchRequest.getBody());
            adRequest.setPrice(fetchRequest.getPrice());
            adRequest.setDuration(fetchRequest.getDuration());
            adRequest.setSize(fetchRequest.getSize());
            adRequest.setCreative(fetchRequest.getCreative());

            // The AdInfo is fully filled before onAdReceived runs, and onAdReceived runs before
            // onResponseReady.
            onAdReceived(adRequest);
            onResponseReady(responseObject);
        } else { // Error
            logDebugFetch("onRequestCompleted - with error");
            // error code -11 is treated as unfilled
            adRequest.setStatus(message.arg1 == -11
                    ? AdStatus.UNFILLED : AdStatus.GENERAL_ERROR);
            // An error message already on the request wins; a Throwable's message is used only
            // when none is set, and other message objects are ignored.
            if (TextUtils.isEmpty(adRequest.getErrorMessage())
                    && messageObject instanceof Throwable) {
                String errorMessage = ((Throwable) messageObject).getMessage();
                adRequest.setErrorMessage(errorMessage);
                logFetchError("[onRequestCompleted] error message: " + errorMessage);
            }
        }

        logDebugFetch("onRequestCompleted - release semaphore");
        // Reached on both the success and error paths, so each completion releases the semaphore
        // once.
        completionSemaphore.release();
    }

    // ------------------------------------------------------------------------------------------- [ -- Hooks -- ] --
    protected AdConfig getAdSettings() {
        return AdManager.getConfig();
    }

    protected Context getContext() {
        return AdManager.getConfig().getContext();
    }

    /**
     * Retrieve the object used to make the request
     */
    public abstract FenvaVexRequest createFetchRequest();

    /**
     * Is Called upon receive request has completed, the Object that is returned is the
     * ResponseObject for this Implementor
     */
    protected void onResponseReady(Object responseObject){}

    /**
     * Is Called after the AdInfo has been set with the Response Information
     */
    protected void onAdReceived(AdInfo adInfo){}

    // ------------------------------------------------------------------------------------------------ [ -- Helpers -- ] --

    protected void logDebugFetch(String message) {
        Logger.log(Logger.LogLevel.BASIC, "[AdFetcher] " + AdEventReporter.buildLogPrefix(this, adRequest , true) + message);
    }

    protected void logFetchError(String message) {
        Logger.logWarning(Logger.LogLevel.BASIC, "[AdFetcher] " + AdEventReporter.buildLogPrefix(this, adRequest, true) + message);
    }

}

package ad.sdk;

import com.galvidex.adlib.store.AdSettings;
import request.AdRequestConfig;
import bidding.BidList;
import core.AdConfig;
import model.AdInfo;

/**
 * Interface that should be implemented by all classes responsible for
 * requesting and delivering an ad response.
 */
public interface SdkImplementor {

    /**
     * Creates the request for this implementation.
     */
    void createRequest2(AdConfig config, AdSettings ads, AdInfo adInfo, AdRequestConfig reqConfig);

    /**
     * Submits the request.
     *
     * @param request      the ad request
     * @param responseLock the semaphore to be released by the implementation
     */
    void submitRequest2(AdInfo request, BidList responseLock);

    /**
     * Returns the response object of the request, depending on the implementation.
     */
    Object getResponseObject2();

    /**
     * Returns the error of the request.
     */
    String getError();

    /**
     * Called when the request timed out.
     */
    void onTimeout();
}

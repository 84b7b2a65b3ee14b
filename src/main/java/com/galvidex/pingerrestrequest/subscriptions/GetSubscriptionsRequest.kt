/*
 * Fetches the signed-in user's subscriptions with an authenticated GET and no body. BaseRequest
 * sends it, checks that the answer is JSON, and parses it into GetSubscriptionsResponse.Data. It
 * then passes that to handleResponse, which wraps it for delivery.
 */
package com.galvidex.pingerrestrequest.subscriptions

import restriction.BackgroundRestrictor
import com.galvidex.pingerrestrequest.request.BaseRequest
import com.galvidex.pingerrestrequest.request.connectors.Connector
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager
import com.galvidex.pingerrestrequest.subscriptions.model.GetSubscriptionsResponse
import com.galvidex.pingerrestrequest.util.JSONObjectHelper
import com.galvidex.pingerrestrequest.util.state.StateChecker
import device.DeviceInformation
import core.AppConfig as HttpErrorManager
import core.Logger
import java.util.concurrent.ExecutorService
import network.ConnectionState as CommunicationsController
import network.ConnectionConfig as NetworkAuthFailure
import network.NetworkConfig
import org.json.JSONObject
import parser.JsonResponseParser
import parser.ResponseParser
import listener.RequestListener as RequestManager

/**
 * Fetches the user's subscriptions, /1.0/account/subscriptions with GET, into a GetSubscriptionsResponse.
 */
class GetSubscriptionsRequest(connectionManager: ConnectionManager,
                              networkUserInfo: CommunicationsController,
                              networkAuthFailure: NetworkAuthFailure?,
                              jsonObjectHelper: JSONObjectHelper,
                              httpErrorManager: HttpErrorManager,
                              connector: Connector,
                              networkConfig: NetworkConfig,
                              executorService: ExecutorService,
                              deviceInformation: DeviceInformation,
                              logger: Logger,
                              requestManager: RequestManager,
                              backgroundRestrictor: BackgroundRestrictor?,
                              stateChecker: StateChecker) :
    BaseRequest<GetSubscriptionsResponse.Data>(
        "/1.0/account/subscriptions",
        connectionManager,
        networkUserInfo,
        networkAuthFailure,
        jsonObjectHelper,
        httpErrorManager,
        connector,
        networkConfig,
        executorService,
        deviceInformation,
        logger,
        requestManager,
        backgroundRestrictor,
        stateChecker) {

    /**
     * GET makes the null body below go out as no body at all, which OkHttp requires for GET.
     */
    override fun getHttpMethod(): String = "GET"

    /**
     * Overriding this skips handleResult; successResponse is delivered because result stays null.
     */
    override fun handleResponse(result: GetSubscriptionsResponse.Data) {
        successResponse = GetSubscriptionsResponse(result)
    }

    /**
     * Returning null here means createRequestBody is not asked.
     */
    override fun getBody(): JSONObject? = null

    /**
     * Maps the answer's "subscriptions" array, keeping only each entry's "productId".
     */
    override fun createResponseParser(): ResponseParser<GetSubscriptionsResponse.Data> =
        JsonResponseParser(GetSubscriptionsResponse.Data::class.java)

    /**
     * With no session token, signing throws AuthorizationException before anything is sent.
     */
    override fun isAuthRequired(): Boolean = true
}

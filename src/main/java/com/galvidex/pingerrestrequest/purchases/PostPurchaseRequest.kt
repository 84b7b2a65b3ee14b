/*
 * Sends one purchase to the server as an authenticated POST whose JSON body carries the purchase's
 * product id and token. BaseRequest runs it: it builds the URL from the path, takes the method and
 * body from these overrides, sends them with the session, and parses a successful JSON answer into
 * a plain map. The map's content is never read, so any successful JSON answer becomes an empty
 * SuccessResponse.
 */
package com.galvidex.pingerrestrequest.purchases

import restriction.BackgroundRestrictor
import com.galvidex.pingerrestrequest.request.BaseRequest
import com.galvidex.pingerrestrequest.request.connectors.Connector
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager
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
import response.SuccessResponse
import purchasemodel.Purchase

/**
 * Posts a store purchase to the server, /1.0/purchases with POST (its product id and purchase token), which
 * credits what was bought; the server refuses a purchase token it does not know.
 */
class PostPurchaseRequest(private val purchase: Purchase,
                          connectionManager: ConnectionManager,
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
    BaseRequest<Map<*, *>>(
        "/1.0/purchases",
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
     * Overriding this name means getMethod is not asked; the body below is always non-null, so
     * BaseRequest sends it as JSON.
     */
    override fun getHttpMethod(): String = "POST"

    /**
     * Overriding the middle of the result chain means handleResult is not called. The answer is
     * stored in successResponse, and BaseRequest delivers it because result stays null.
     */
    override fun handleResponse(result: Map<*, *>) {
        successResponse = SuccessResponse()
    }

    /**
     * Example: product "coins_100" with token "t1" gives
     * {"productId":"coins_100","purchaseToken":"t1"}.
     */
    override fun getBody(): JSONObject? =
        JSONObject().put("productId", purchase.productId).put("purchaseToken", purchase.token)

    /**
     * An untyped map accepts any JSON object the server answers with.
     */
    override fun createResponseParser(): ResponseParser<Map<*, *>> = JsonResponseParser(Map::class.java)

    override fun isAuthRequired(): Boolean = true
}

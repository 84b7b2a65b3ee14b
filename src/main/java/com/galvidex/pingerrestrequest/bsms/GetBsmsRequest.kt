/*
 * Builds an authenticated GET request to the "/2.0/bsms" endpoint on top of BaseRequest,
 * optionally narrowed by a since query parameter. Every injected collaborator is handed unchanged
 * to BaseRequest. This class supplies only the HTTP method, an empty body, the response parser, a
 * priority and the auth flag. A GetBsmsResponse produced by GetBsmsResponseParser arrives in
 * handleResponse, which wraps it in BsmsResult and stores it as successResponse.
 */
package com.galvidex.pingerrestrequest.bsms

import android.text.TextUtils
import restriction.BackgroundRestrictor
import bsmsparser.GetBsmsResponseParser
import com.galvidex.pingerrestrequest.bsms.model.GetBsmsResponse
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
import parser.ResponseParser
import listener.RequestListener as RequestManager
import response.SuccessResponse
import toothpick.InjectConstructor

@InjectConstructor
class GetBsmsRequest(private var since: String? = null,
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
    BaseRequest<GetBsmsResponse>(
        "/2.0/bsms",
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

    init {
        // The since query parameter is added here, at construction, and in setSince, only when
        // since is neither null nor empty.
        if (!TextUtils.isEmpty(since)) {
            addParameter(REQUEST_PARAMETER_SINCE, since)
        }
    }

    /**
     * Updates the stored since value. A null or empty value adds nothing, and this method does not
     * remove a since parameter that was added earlier.
     */
    fun setSince(since: String?) {
        this.since = since
        if (!TextUtils.isEmpty(since)) {
            addParameter(REQUEST_PARAMETER_SINCE, since)
        }
    }

    override fun getHttpMethod(): String = "GET"
    /**
     * Wraps the parsed data so that it is stored as a SuccessResponse subtype in successResponse.
     */
    override fun handleResponse(result: GetBsmsResponse) {
        successResponse = BsmsResult(result)
    }

    /**
     * A GET sends no payload, so no JSON body is produced.
     */
    override fun getBody(): JSONObject? = null

    override fun createResponseParser(): ResponseParser<GetBsmsResponse> = GetBsmsResponseParser()

    override fun getPriority() = 4

    /**
     * Marks the request as needing authentication.
     */
    override fun isAuthRequired(): Boolean = true
    /**
     * Carries the parsed GetBsmsResponse as the success result of this request.
     */
    class BsmsResult(val data: GetBsmsResponse) : SuccessResponse() {}

    companion object {
        private const val REQUEST_PARAMETER_SINCE = "since"
    }
}

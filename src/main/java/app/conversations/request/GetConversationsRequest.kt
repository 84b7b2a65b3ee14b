/*
 * Builds a GET request to the /2.2/conversations endpoint from ConversationsParams and passes
 * every networking collaborator straight to BaseRequest. The constructor adds startTime, an
 * optional count and direction as parameters. The request sends no JSON body and parses replies
 * with GetConversationsParser. handleResult wraps the parsed result in a GetConversationsResponse
 * and stores it in response.
 */
package app.conversations.request

import conversations.ConversationsParams
import com.galvidex.pingerrestrequest.conversations.model.GetConversationsResponse
import com.galvidex.pingerrestrequest.conversations.model.GetConversationsResult
import com.galvidex.pingerrestrequest.request.BaseRequest
import com.galvidex.pingerrestrequest.request.connectors.Connector
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager
import com.galvidex.pingerrestrequest.util.JSONObjectHelper
import com.galvidex.pingerrestrequest.util.state.StateChecker
import parsers.GetConversationsParser
import core.AppConfig
import core.Logger
import network.ConnectionConfig
import network.ConnectionState
import network.NetworkConfig
import device.DeviceInformation
import listener.RequestListener
import restrictions.BackgroundRestrictor
import org.json.JSONObject
import java.util.concurrent.ExecutorService

/** Get conversations request.
 */
class GetConversationsRequest(
    private val params: ConversationsParams,
    connectionManager: ConnectionManager,
    networkUserInfo: ConnectionState,
    networkAuthFailure: ConnectionConfig?,
    jsonObjectHelper: JSONObjectHelper,
    httpErrorManager: AppConfig,
    connector: Connector,
    networkConfig: NetworkConfig,
    executorService: ExecutorService,
    deviceInformation: DeviceInformation,
    logger: Logger,
    requestManager: RequestListener,
    backgroundRestrictor: BackgroundRestrictor?,
    stateChecker: StateChecker
) : BaseRequest<GetConversationsResult>(
    "/2.2/conversations",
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
    stateChecker
) {

    /**
     * Parameters are added in the constructor, before any other method of this object can run.
     * startTime and direction are always added, and count only when it is non-null.
     */
    init {
        addParam(START_TIME, params.startTime)
        params.count?.let {
            addParam(COUNT, params.count.toString())
        }
        addParam(DIRECTION, params.direction)
    }

    /**
     * Returns a fixed type code that is the same for every instance.
     */
    override fun getRequestType(): Int {
        return 4
    }

    /**
     * Receives the parsed result and replaces any stored response rather than merging with it.
     */
    override fun handleResult(result: GetConversationsResult) {
        response = GetConversationsResponse(result)
    }

    /**
     * There is no body, so every input travels as one of the parameters added in init.
     */
    override fun getBody(): JSONObject? = null

    override fun getParser() = GetConversationsParser()

    override fun getMethod(): String {
        return "GET"
    }

    /**
     * Parameter key names used in init.
     */
    companion object {
        private const val START_TIME = "startTime"
        private const val COUNT = "count"
        private const val DIRECTION = "direction"
    }
}

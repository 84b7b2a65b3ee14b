/*
 * Builds a GET call for the latest communications, optionally limited by a count and a before
 * marker. Both come from a GetLatestCommunicationsParam read once in the init block and added as
 * query parameters only when they hold a usable value. GetLatestCommunicationsParser reads the
 * reply, and onResultParsed stores it wrapped in GetLatestCommunicationsResponse as
 * baseRequestResult. The request is flagged as a sync request.
 */
package communications.request

import restriction.BackgroundRestrictor
import com.galvidex.pingerrestrequest.communications.model.GetLatestCommunicationsResponse
import com.galvidex.pingerrestrequest.communications.model.GetLatestCommunicationsResult
import com.galvidex.pingerrestrequest.request.BaseRequest
import com.galvidex.pingerrestrequest.request.connectors.Connector
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager
import com.galvidex.pingerrestrequest.util.JSONObjectHelper
import com.galvidex.pingerrestrequest.util.state.StateChecker
import core.AppConfig
import core.Logger
import communicationsparams.GetLatestCommunicationsParam
import communicationsparser.GetLatestCommunicationsParser
import device.DeviceInformation
import network.ConnectionConfig
import network.ConnectionState
import network.NetworkConfig
import org.json.JSONObject
import parser.ResponseParser
import listener.RequestListener
import java.util.concurrent.ExecutorService

internal class GetLatestCommunicationsRequest(
    getLatestCommunicationsParam: GetLatestCommunicationsParam,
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
    stateChecker: StateChecker,
) : BaseRequest<GetLatestCommunicationsResult>(
    "/2.1/latestCommunications",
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
    stateChecker,
) {

    /**
     * The param object is not kept as a field, so its values are captured only at construction.
     */
    init {
        // A count of zero or below leaves the parameter out entirely; for example, count 20 adds
        // count=20, while count 0 sends no count at all.
        if (getLatestCommunicationsParam.count > 0) {
            addQueryParameter("count", getLatestCommunicationsParam.count.toString())
        }
        // Null and empty before values are both skipped, so the query has only count, only before,
        // both or neither.
        if (!getLatestCommunicationsParam.before.isNullOrEmpty()) {
            addQueryParameter("before", getLatestCommunicationsParam.before)
        }
    }

    override fun getHttpMethod(): String = "GET"

    override fun getRequestBody(): JSONObject? = null

    override fun createParser(): ResponseParser<GetLatestCommunicationsResult?> =
        GetLatestCommunicationsParser()

    override fun getPriority(): Int {
        return 4
    }

    /**
     * Sync flag set to true, the same as GetCommunicationsRequest.
     */
    override fun isSyncRequest(): Boolean = true

    /**
     * The parsed result is exposed to callers only through the GetLatestCommunicationsResponse
     * wrapper.
     */
    override fun onResultParsed(result: GetLatestCommunicationsResult) {
        baseRequestResult = GetLatestCommunicationsResponse(result)
    }
}

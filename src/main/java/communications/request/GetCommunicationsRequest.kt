/*
 * Builds a GET call to the communications list endpoint, filtered by a since value fixed when the
 * request is built. The constructor hands the path and shared services to BaseRequest, and the
 * init block adds the since query parameter. GetCommunicationsParser reads the reply, and
 * onResultParsed wraps the parsed object in GetCommunicationsResponse as baseRequestResult.
 */
package communications.request

import restriction.BackgroundRestrictor
import com.galvidex.pingerrestrequest.communications.model.GetCommunicationsObject
import com.galvidex.pingerrestrequest.communications.model.GetCommunicationsResponse
import com.galvidex.pingerrestrequest.request.BaseRequest
import com.galvidex.pingerrestrequest.request.connectors.Connector
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager
import com.galvidex.pingerrestrequest.util.JSONObjectHelper
import com.galvidex.pingerrestrequest.util.state.StateChecker
import core.AppConfig
import core.Logger
import communicationsparser.GetCommunicationsParser
import device.DeviceInformation
import network.ConnectionConfig
import network.ConnectionState
import network.NetworkConfig
import org.json.JSONObject
import parser.ResponseParser
import listener.RequestListener
import java.util.concurrent.ExecutorService

internal class GetCommunicationsRequest(
    val since: String,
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
) : BaseRequest<GetCommunicationsObject>(
    "/2.1/communications",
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
     * Runs once at construction, so since is attached before any other use of the request, and
     * changing the public since property afterward does not alter the query.
     */
    init {
        addQueryParameter("since", since)
    }

    override fun getHttpMethod(): String = "GET"

    override fun getRequestBody(): JSONObject? = null

    override fun createParser(): ResponseParser<GetCommunicationsObject?> =
        GetCommunicationsParser()

    /**
     * Priority 4, the same value the other requests here return.
     */
    override fun getPriority(): Int {
        return 4
    }

    /**
     * Marked as a sync request; among the requests here only this one and
     * GetLatestCommunicationsRequest override this to true.
     */
    override fun isSyncRequest(): Boolean = true

    /**
     * Wraps the parsed object so callers receive a GetCommunicationsResponse through
     * baseRequestResult.
     */
    override fun onResultParsed(result: GetCommunicationsObject) {
        baseRequestResult = GetCommunicationsResponse(result)
    }

    companion object
}

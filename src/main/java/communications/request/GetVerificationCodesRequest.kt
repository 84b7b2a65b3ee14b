/*
 * Builds a GET call for the verification codes that belong to a given set of communication IDs.
 * The IDs come from a GetVerificationCodesParam and are joined into one communicationIds query
 * parameter when the request is built. GetVerificationCodesParser reads the reply, and
 * onResultParsed stores it wrapped in GetVerificationCodesResponse as baseRequestResult.
 */
package communications.request

import restriction.BackgroundRestrictor
import com.galvidex.pingerrestrequest.communications.model.GetVerificationCodesResponse
import com.galvidex.pingerrestrequest.communications.model.GetVerificationCodesResult
import com.galvidex.pingerrestrequest.request.BaseRequest
import com.galvidex.pingerrestrequest.request.connectors.Connector
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager
import com.galvidex.pingerrestrequest.util.JSONObjectHelper
import com.galvidex.pingerrestrequest.util.state.StateChecker
import core.AppConfig
import core.Logger
import communicationsparams.GetVerificationCodesParam
import communicationsparser.GetVerificationCodesParser
import device.DeviceInformation
import network.ConnectionConfig
import network.ConnectionState
import network.NetworkConfig
import org.json.JSONObject
import parser.ResponseParser
import listener.RequestListener
import java.util.concurrent.ExecutorService

internal class GetVerificationCodesRequest(
    private val param: GetVerificationCodesParam,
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
) : BaseRequest<GetVerificationCodesResult>(
    "/1.0/communications/automatedMessages/verificationCodes",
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
     * Query built at construction; later changes to the list inside param are not reflected in the
     * query.
     */
    init {
        // IDs are joined with a comma and a space, so IDs 12 and 34 give "12, 34"; an empty list
        // gives an empty string, and the parameter is still added.
        addQueryParameter("communicationIds", param.communicationIds.joinToString(", "))
    }

    override fun getHttpMethod(): String = "GET"

    override fun getRequestBody(): JSONObject? = null

    override fun createParser(): ResponseParser<GetVerificationCodesResult?> =
        GetVerificationCodesParser()

    /**
     * Priority 4, as in the sibling requests; unlike the two communications list requests,
     * isSyncRequest is not overridden here.
     */
    override fun getPriority(): Int {
        return 4
    }

    /**
     * Wraps the parsed codes so callers get a GetVerificationCodesResponse.
     */
    override fun onResultParsed(result: GetVerificationCodesResult) {
        baseRequestResult = GetVerificationCodesResponse(result)
    }
}

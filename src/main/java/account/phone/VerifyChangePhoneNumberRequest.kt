/*
 * Builds the GET call to the account phone verify-change endpoint and turns its parsed reply into
 * a yes/no result. The path string goes to BaseRequest's constructor, and the overrides supply the
 * method, an empty body, the parser and the priority. Once the VerifyChangePhoneNumberParser
 * output arrives, onResultParsed wraps it in VerifyChangeResult and stores it as
 * baseRequestResult.
 */
package account.phone

import accountparser.VerifyChangePhoneNumberParser
import restriction.BackgroundRestrictor
import com.galvidex.pingerrestrequest.account.model.VerifyChangePhoneNumberResult
import com.galvidex.pingerrestrequest.request.BaseRequest
import com.galvidex.pingerrestrequest.request.connectors.Connector
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager
import com.galvidex.pingerrestrequest.util.JSONObjectHelper
import com.galvidex.pingerrestrequest.util.state.StateChecker
import core.AppConfig
import core.Logger
import device.DeviceInformation
import network.ConnectionConfig
import network.ConnectionState
import network.NetworkConfig
import org.json.JSONObject
import parser.ResponseParser
import listener.RequestListener
import response.BaseResult
import java.util.concurrent.ExecutorService

internal class VerifyChangePhoneNumberRequest(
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
) : BaseRequest<VerifyChangePhoneNumberResult>(
    "/1.0/account/phone/verifyChange",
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
     * Sent as GET, so all input must reach the server through the path or query rather than a
     * body.
     */
    override fun getHttpMethod(): String = "GET"

    /**
     * Null body to match the GET method above.
     */
    override fun getRequestBody(): JSONObject? = null

    override fun createParser(): ResponseParser<VerifyChangePhoneNumberResult?> =
        VerifyChangePhoneNumberParser()

    /**
     * Same priority value 4 that the communications requests in this package set use.
     */
    override fun getPriority(): Int {
        return 4
    }

    /**
     * Replaces baseRequestResult with a wrapper that exposes only the derived isVerified flag.
     */
    override fun onResultParsed(result: VerifyChangePhoneNumberResult) {
        baseRequestResult = VerifyChangeResult(result)
    }

    class VerifyChangeResult(data: VerifyChangePhoneNumberResult) : BaseResult() {
        /**
         * True only when allowToChange is exactly 1; a value of 0, 2 or -1 all yield false.
         */
        val isVerified: Boolean = data.allowToChange == 1
    }
}

/*
 * Requests a temporary login token for a given context as an authenticated POST. BaseRequest sends
 * the JSON body from getRequestBody and parses the answer with the parser from createParser. It
 * then passes the parsed answer to onResultParsed, which wraps it in Result.
 */
package com.galvidex.pingerrestrequest.session

import com.galvidex.pingerrestrequest.request.BaseRequest
import com.galvidex.pingerrestrequest.request.connectors.Connector
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager
import com.galvidex.pingerrestrequest.session.model.PostTempLoginTokenResult
import com.galvidex.pingerrestrequest.util.JSONObjectHelper
import com.galvidex.pingerrestrequest.util.state.StateChecker
import core.AppConfig
import core.Logger
import device.DeviceInformation
import java.util.concurrent.ExecutorService
import listener.RequestListener
import network.ConnectionConfig
import network.ConnectionState
import network.NetworkConfig
import org.json.JSONObject
import parser.JsonResponseParser
import parser.ResponseParser
import response.BaseResult
import restriction.BackgroundRestrictor

/**
 * Asks the server, with the session, for a temporary login token for a context (the id of the app to sign in
 * to): POST /1.0/session/tempLoginToken {"context": ...}, answered with a [PostTempLoginTokenResult].
 */
class PostTempLoginTokenRequest(
    private val context: String,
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
) : BaseRequest<PostTempLoginTokenResult>(
    "/1.0/session/tempLoginToken", connectionManager, networkUserInfo, networkAuthFailure, jsonObjectHelper,
    httpErrorManager, connector, networkConfig, executorService, deviceInformation, logger, requestManager,
    backgroundRestrictor, stateChecker,
) {

    /**
     * Wraps the parsed token so it can travel as a BaseResult; callers read it through data.
     */
    class Result(val data: PostTempLoginTokenResult) : BaseResult()

    override fun getHttpMethod(): String = "POST"

    /**
     * Example: context "app.id" gives the body {"context":"app.id"}.
     */
    override fun getRequestBody(): JSONObject = JSONObject().put("context", context)

    /**
     * Overriding the top of the parser chain means none of the lower parser names are asked.
     */
    override fun createParser(): ResponseParser<PostTempLoginTokenResult> =
        JsonResponseParser(PostTempLoginTokenResult::class.java)

    /**
     * Overriding the top of the result chain skips handleSuccess, handleResponse and handleResult.
     * The Result in baseRequestResult is delivered because result and successResponse stay null.
     */
    override fun onResultParsed(result: PostTempLoginTokenResult) {
        baseRequestResult = Result(result)
    }
}

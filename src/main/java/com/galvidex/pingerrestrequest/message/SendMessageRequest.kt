/*
 * Sends a message as an authenticated POST to /2.2/message. SendMessageParams supplies the
 * recipients, the text and the attribution, plus a media object built from the media path and
 * type. These are packed into a SendMessageObject and serialized with the shared adapter from
 * getAdapter. The reply is read by SendMessageResponseParser and then wrapped in a
 * SendMessageResult, which is stored in the inherited result field.
 */
package com.galvidex.pingerrestrequest.message

import com.galvidex.pingerrestrequest.message.model.SendMessageObject
import com.galvidex.pingerrestrequest.message.model.SendMesssageResponse as SendMessageResponse
import com.galvidex.pingerrestrequest.request.BaseRequest
import com.galvidex.pingerrestrequest.request.connectors.Connector
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager
import com.galvidex.pingerrestrequest.util.JSONObjectHelper
import com.galvidex.pingerrestrequest.util.state.StateChecker
import com.galvidex.utilities.media.MediaUtils
import response.BaseResult
import listener.RequestListener
import core.AppConfig
import core.Logger
import parser.ResponseParser
import network.ConnectionConfig
import network.ConnectionState
import network.NetworkConfig
import device.DeviceInformation
import restriction.BackgroundRestrictor
import kk.MediaPayloadBuilder
import lk.SendMessageParams
import mk.SendMessageResponseParser
import org.json.JSONObject
import java.util.concurrent.ExecutorService

internal class SendMessageRequest(
    private val params: SendMessageParams,
    connectionManager: ConnectionManager,
    private val mediaUtils: MediaUtils,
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
) : BaseRequest<SendMessageResponse>(
    "/2.2/message",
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
    override fun getRequestType(): Int {
        return 4
    }

    /**
     * Wraps the parsed reply so that callers receive it as a BaseResult subtype.
     */
    override fun handleSuccess(result: SendMessageResponse) {
        this.result = SendMessageResult(result)
    }

    override fun requiresAuth() = true

    /**
     * The media object is built here from mediaUtils, mediaPath and mediaType each time a body is
     * created.
     */
    override fun createRequestBody(): JSONObject {
        val data = SendMessageObject(
            params.recipients, params.text, MediaPayloadBuilder.buildMediaObject(
                mediaUtils, params.mediaPath, params.mediaType
            ), params.messageAttribution
        )
        // Moshi produces a JSON string, which is parsed back into a JSONObject to match this
        // override's return type. By default Moshi leaves out null properties, so a message
        // without text or media omits those keys.
        return JSONObject(getAdapter().toJson(data))
    }

    override fun createResponseParser(): ResponseParser<SendMessageResponse> {
        return SendMessageResponseParser()
    }

    override fun getHttpMethod(): String {
        return POST_METHOD
    }

    class SendMessageResult(val data: SendMessageResponse): BaseResult()

    companion object {
        private const val POST_METHOD = "POST"
    }
}

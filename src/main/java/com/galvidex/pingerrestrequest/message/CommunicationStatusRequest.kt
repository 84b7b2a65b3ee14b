/*
 * Builds an authenticated PUT to /2.0/communications/status that applies one action to a list of
 * communication ids. The path and every collaborator go straight to BaseRequest, and this class
 * only supplies the parts it asks for: a request type, the auth flag, the HTTP method, a JSON body
 * built from params, and a generic object parser. The parsed reply is not kept.
 */
package com.galvidex.pingerrestrequest.message

import com.galvidex.pingerrestrequest.request.BaseRequest
import com.galvidex.pingerrestrequest.request.connectors.Connector
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager
import com.galvidex.pingerrestrequest.util.JSONObjectHelper
import com.galvidex.pingerrestrequest.util.state.StateChecker
import listener.RequestListener
import core.AppConfig
import core.Logger
import parser.ObjectResponseParser
import parser.ResponseParser
import network.ConnectionConfig
import network.ConnectionState
import network.NetworkConfig
import device.DeviceInformation
import restriction.BackgroundRestrictor
import lk.CommunicationStatusParams
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ExecutorService

internal class CommunicationStatusRequest constructor(
    private val params: CommunicationStatusParams,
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
) : BaseRequest<Any>(
    "/2.0/communications/status",
    connectionManager, networkUserInfo,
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
     * The parsed body is dropped and no result is set, unlike SendMessageRequest, which wraps its
     * response in a result object.
     */
    override fun handleSuccess(result: Any) {
    }

    override fun requiresAuth(): Boolean {
        return true
    }

    /**
     * Body shape, for example with action READ and two ids: {"action": "READ", "communicationIds":
     * [first, second]}, with the ids in list order.
     */
    override fun createRequestBody(): JSONObject {
        val jsonObject = JSONObject()
        val communicationsArray = JSONArray()

        jsonObject.put(STATUS_ACTION, params.action)
        if (params.communicationIds.isNotEmpty()) {
            for (data in params.communicationIds) {
                communicationsArray.put(data)
            }
        }
        // The key is written even when there are no ids, so the body then carries an empty array
        // rather than leaving the field out.
        jsonObject.put(STATUS_COMMUNICATION_IDS, communicationsArray)

        return jsonObject
    }

    override fun createResponseParser(): ResponseParser<Any> {
        return ObjectResponseParser()
    }

    override fun getHttpMethod(): String {
        return PUT_METHOD
    }

    /**
     * Each constant's action string is the same as its name, READ or DELETE.
     */
    enum class CommunicationAction(val action: String) {
        READ("READ"), DELETE("DELETE")
    }

    companion object {
        private const val STATUS_ACTION = "action"
        private const val STATUS_COMMUNICATION_IDS = "communicationIds"
        private const val PUT_METHOD = "PUT"
    }
}

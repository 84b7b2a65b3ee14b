/*
 * Builds and parses the POST that logs a user in on this device. The overrides give the request
 * its method, auth and retry rules, and its JSON body built from params. createParser turns the
 * reply text into a Data. onResultParsed wraps that Data in a SwitchDeviceAndUserAuthResponse and
 * stores it as baseRequestResult. The caller must assign params before the body is built.
 */
package com.galvidex.textfree.call.switchdeviceanduserauth

import com.galvidex.pingerrestrequest.request.BaseRequest
import com.galvidex.pingerrestrequest.request.connectors.Connector
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager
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
import parser.ResponseParser
import request.SwitchDeviceAndUserAuthRequest
import restriction.BackgroundRestrictor

/**
 * POST of the log in: sent without a session (it is what opens one), never retried.
 */
class SwitchDeviceAndUserAuthRestRequest(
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
) : BaseRequest<SwitchDeviceAndUserAuthResponse.Data>(
    "/2.0/account/switchDeviceAndUserAuth",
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
     * Must be assigned before getRequestBody runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var params: SwitchDeviceAndUserAuthRequest

    override fun getHttpMethod(): String = "POST"

    override fun isAuthRequired(): Boolean = false

    override fun isRetryable(): Boolean = false

    /**
     * Each field goes in under its own key; for any of these that is null, JSONObject.put removes
     * the key instead of writing a null value.
     */
    override fun getRequestBody(): JSONObject = JSONObject()
        .put("username", params.username)
        .put("password", params.password)
        .put("loginType", params.loginType)
        .put("deviceId", params.deviceId)
        .put("systemData", params.systemData)

    /**
     * The reply text is read as one JSON object. getString and getJSONArray throw JSONException
     * when userId, sessionToken or accountIds is missing, so such a reply fails to parse rather
     * than giving a partial Data.
     */
    override fun createParser(): ResponseParser<SwitchDeviceAndUserAuthResponse.Data> = ResponseParser { input ->
        val json = JSONObject(input)
        // The array is copied into a List by index, so an empty array gives an empty list.
        val accountIds = json.getJSONArray("accountIds")
        // pin is null when the key is absent or JSON null. The four flags use optInt, which gives
        // 0 for a missing or non-numeric value, so they hold the server's number or 0 and never
        // null.
        SwitchDeviceAndUserAuthResponse.Data(
            userId = json.getString("userId"),
            accountIds = List(accountIds.length()) { accountIds.getString(it) },
            pin = if (json.isNull("pin")) null else json.getString("pin"),
            sessionToken = json.getString("sessionToken"),
            hasTemporaryPassword = json.optInt("hasTemporaryPassword"),
            reportErrors = json.optInt("reportErrors"),
            reportPerf = json.optInt("reportPerf"),
            uploadLogFile = json.optInt("uploadLogFile"),
        )
    }

    /**
     * Wraps the parsed Data so the stored result is a SwitchDeviceAndUserAuthResponse.
     */
    override fun onResultParsed(result: SwitchDeviceAndUserAuthResponse.Data) {
        baseRequestResult = SwitchDeviceAndUserAuthResponse(result)
    }
}

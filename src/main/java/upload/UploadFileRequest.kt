/*
 * Sends one local file to the media endpoint as JSON and keeps the reply. The overrides give the
 * base request its method, its need for auth, its body and its parser. handleSuccess stores the
 * parsed UploadSuccess, whose mediaUrl is the upload's url on the server.
 */
package upload

import android.util.Base64
import com.galvidex.pingerrestrequest.request.BaseRequest
import com.galvidex.pingerrestrequest.request.connectors.Connector
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager
import com.galvidex.pingerrestrequest.util.JSONObjectHelper
import com.galvidex.pingerrestrequest.util.state.StateChecker
import core.AppConfig
import core.Logger
import device.DeviceInformation
import listener.RequestListener
import network.ConnectionConfig
import network.ConnectionState
import network.NetworkConfig
import org.json.JSONObject
import parser.JsonResponseParser
import parser.ResponseParser
import restriction.BackgroundRestrictor
import java.io.File
import java.util.concurrent.ExecutorService

/**
 * Uploads a media file with an authenticated POST to /2.0/media: its name, MIME type and bytes (Base64). The server
 * answers with the url it keeps the file at ([UploadResults.UploadSuccess]).
 */
internal class UploadFileRequest(
    private val file: File,
    private val mediaType: String?,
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
) : BaseRequest<UploadResults.UploadSuccess>(
    "/2.0/media",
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
    override fun getHttpMethod() = "POST"

    /**
     * The upload is only accepted for a signed-in user, so the request must carry auth.
     */
    override fun requiresAuth() = true

    /**
     * The whole file is read into memory and Base64-encoded with NO_WRAP, so the JSON string has
     * no line breaks. The text is about a third larger than the file, for example 3 MB of bytes
     * becomes 4 MB. A null mediaType leaves that key out, because JSONObject.put with a null value
     * removes the name.
     */
    override fun createRequestBody(): JSONObject = JSONObject()
        .put("fileName", file.name)
        .put("mediaType", mediaType)
        .put("data", Base64.encodeToString(file.readBytes(), Base64.NO_WRAP))

    /**
     * Maps the reply's JSON onto UploadSuccess, so the reply must hold a mediaUrl.
     */
    override fun createResponseParser(): ResponseParser<UploadResults.UploadSuccess> =
        JsonResponseParser(UploadResults.UploadSuccess::class.java)

    override fun handleSuccess(result: UploadResults.UploadSuccess) {
        // Keeps the parsed reply in the inherited result field, where the caller reads it after a
        // success.
        this.result = result
    }
}

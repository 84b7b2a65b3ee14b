/*
 * Each public method turns a request name and its argument into one of the request classes, all
 * built with the same injected collaborators. schedule then adapts the request's ResponseCallback
 * to a NetworkCallback and starts the request. The suspend execute and get wrap that callback in a
 * coroutine that resumes with a RequestResult. Binary downloads skip the request classes and fetch
 * through the Connector on the IO dispatcher. An unknown name throws IllegalArgumentException, and
 * an argument of the wrong type fails its cast.
 */
package com.galvidex.pingerrestrequest

import com.galvidex.pingerrestrequest.bsms.GetBsmsRequest
import com.galvidex.pingerrestrequest.message.CommunicationStatusRequest
import com.galvidex.pingerrestrequest.message.SendMessageRequest
import binarydownload.BinaryDownloadRequest
import com.galvidex.pingerrestrequest.request.BaseRequest
import com.galvidex.pingerrestrequest.request.RequestResult
import com.galvidex.pingerrestrequest.request.connectors.Connector
import com.galvidex.pingerrestrequest.request.connectors.UploadListener
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager
import com.galvidex.pingerrestrequest.purchases.PostPurchaseRequest
import com.galvidex.pingerrestrequest.session.PostTempLoginTokenRequest
import com.galvidex.pingerrestrequest.subscriptions.GetSubscriptionsRequest
import purchasemodel.Purchase
import com.galvidex.pingerrestrequest.util.JSONObjectHelper
import com.galvidex.pingerrestrequest.util.state.StateChecker
import com.galvidex.utilities.media.MediaUtils
import communications.request.GetCommunicationsRequest
import communications.request.GetLatestCommunicationsRequest
import communicationsparams.GetLatestCommunicationsParam
import core.AppConfig
import core.Logger
import device.DeviceInformation
import listener.RequestListener
import lk.CommunicationStatusParams
import lk.SendMessageParams
import message.SendMessageBody
import messages.SendMessageResponses
import network.ConnectionConfig
import network.ConnectionState
import network.ErrorResponse
import network.NetworkCallback
import network.NetworkConfig
import response.BaseResult
import response.NetworkError
import response.ResponseCallback
import restriction.BackgroundRestrictor
import status.PutStatusRequest
import upload.UploadFileRequest
import java.io.File
import java.util.concurrent.ExecutorService
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Request
import kotlin.coroutines.resume

/**
 * Makes the REST request a caller names, from the parameters it hands in, and tells the
 * [NetworkCallback] how it ended: "get_communications" (the since to start from),
 * "get_latest_communications" (a [GetLatestCommunicationsParam]), "put_communications_status"
 * (a [PutStatusRequest]), "send_message_request" (a [SendMessageBody]) and "get_bsms" (the since to start
 * from, or null); get/execute hand back a [RequestResult]: "get_subscriptions", "post_temp_login_token" (the
 * token's context), "post_purchase" (a [Purchase]) and "binary_download_request" (a [BinaryDownloadRequest]: the
 * file at its url saved to its path).
 */
@Singleton
class PRRRequestProvider @Inject constructor(
    private val connectionManager: ConnectionManager,
    private val networkUserInfo: ConnectionState,
    private val networkAuthFailure: ConnectionConfig,
    private val jsonObjectHelper: JSONObjectHelper,
    private val appConfig: AppConfig,
    private val connector: Connector,
    private val networkConfig: NetworkConfig,
    private val executorService: ExecutorService,
    private val deviceInformation: DeviceInformation,
    private val logger: Logger,
    private val requestListener: RequestListener,
    private val backgroundRestrictor: BackgroundRestrictor,
    private val stateChecker: StateChecker,
    private val mediaUtils: MediaUtils,
) {

    /**
     * Chooses the request by name and casts request to the type that name expects, such as a
     * String since for get_communications. The built request is then scheduled with its result
     * passed through unchanged.
     */
    fun makeRequest(name: String, request: Any?, callback: NetworkCallback) {
        val restRequest: BaseRequest<*> = when (name) {
            "get_communications" -> GetCommunicationsRequest(
                request as String, connectionManager, networkUserInfo, networkAuthFailure, jsonObjectHelper, appConfig,
                connector, networkConfig, executorService, deviceInformation, logger, requestListener,
                backgroundRestrictor, stateChecker
            )
            "get_latest_communications" -> GetLatestCommunicationsRequest(
                request as GetLatestCommunicationsParam, connectionManager, networkUserInfo, networkAuthFailure,
                jsonObjectHelper, appConfig, connector, networkConfig, executorService, deviceInformation, logger,
                requestListener, backgroundRestrictor, stateChecker
            )
            "put_communications_status" -> (request as PutStatusRequest).let {
                // The status request gets the action by its name together with the status list,
                // not the PutStatusRequest itself.
                CommunicationStatusRequest(
                    CommunicationStatusParams(it.action.name, it.statusList), connectionManager, networkUserInfo,
                    networkAuthFailure, jsonObjectHelper, appConfig, connector, networkConfig, executorService,
                    deviceInformation, logger, requestListener, backgroundRestrictor, stateChecker
                )
            }
            else -> throw IllegalArgumentException("Unknown request: $name")
        }
        // Identity mapping: the callback receives the request's own result object.
        schedule(restRequest, callback) { it }
    }

    fun sendRequest(name: String, body: SendMessageBody, callback: NetworkCallback) {
        // Any name other than send_message_request throws IllegalArgumentException before a
        // request is built.
        require(name == "send_message_request") { "Unknown request: $name" }
        // The body's recipient, text and media url become SendMessageParams. Unlike the other
        // requests, this one also takes MediaUtils.
        val request = SendMessageRequest(
            SendMessageParams(body.to, body.text, body.mediaUrl), connectionManager, mediaUtils, networkUserInfo,
            networkAuthFailure, jsonObjectHelper, appConfig, connector, networkConfig, executorService,
            deviceInformation, logger, requestListener, backgroundRestrictor, stateChecker
        )
        // Reshapes the result: only the sent message's id goes into a SendMessageResponse, and the
        // cast expects a SendMessageResult.
        schedule(request, callback) {
            SendMessageResponses.SendMessageResponse(
                SendMessageResponses.SentMessage((it as SendMessageRequest.SendMessageResult).data.id)
            )
        }
    }

    fun sendRequest(name: String, since: String?, callback: NetworkCallback) {
        // Only get_bsms is accepted, and since may be null.
        require(name == "get_bsms") { "Unknown request: $name" }
        val request = GetBsmsRequest(
            since, connectionManager, networkUserInfo, networkAuthFailure, jsonObjectHelper, appConfig, connector,
            networkConfig, executorService, deviceInformation, logger, requestListener, backgroundRestrictor, stateChecker
        )
        schedule(request, callback) { it }
    }

    /**
     * Uploads the file at [path] ("upload_video_request", "upload_image_request"); the listener hears the whole file
     * written once the server has it, then the callback gets its [upload.UploadResults.UploadSuccess].
     */
    fun uploadFile(name: String, path: String, networkCallback: NetworkCallback?, listener: UploadListener?) {
        // Both accepted names take the same path; the name only gates the call and does not change
        // the upload.
        require(name == "upload_video_request" || name == "upload_image_request") { "Unknown request: $name" }
        val file = File(path)
        // The MIME type comes from MediaUtils, given the path string.
        val request = UploadFileRequest(
            file, mediaUtils.getMimeType(path), connectionManager, networkUserInfo, networkAuthFailure, jsonObjectHelper,
            appConfig, connector, networkConfig, executorService, deviceInformation, logger, requestListener,
            backgroundRestrictor, stateChecker
        )
        // The callback is wired here rather than through schedule because success must also report
        // progress, and either listener may be null.
        request.setCallback(object : ResponseCallback {
            override fun onRequestCompleted(result: BaseResult) {
                // Progress is reported once, as complete: a 2048-byte file gives onProgress(2048,
                // 2048). No progress is sent during the upload, and none on failure.
                listener?.onProgress(file.length(), file.length())
                networkCallback?.onSuccess(result)
            }

            override fun onRequestFailed(error: NetworkError) {
                // A failure reaches only the network callback, as an ErrorResponse with the same
                // code and message.
                networkCallback?.onError(ErrorResponse(error.errorCode, error.message))
            }
        })
        request.schedule()
    }

    /**
     * Passes a null argument, so it fits only names that need none, such as get_subscriptions; the
     * others fail their cast.
     */
    suspend fun get(name: String): RequestResult = execute(name, null)

    suspend fun execute(name: String, request: Any?): RequestResult {
        // Downloads are handled first because they bypass BaseRequest and schedule entirely.
        if (name == "binary_download_request") return download(request as BinaryDownloadRequest)
        val restRequest = when (name) {
            "get_subscriptions" -> GetSubscriptionsRequest(
                connectionManager, networkUserInfo, networkAuthFailure, jsonObjectHelper, appConfig, connector,
                networkConfig, executorService, deviceInformation, logger, requestListener, backgroundRestrictor, stateChecker
            )
            "post_temp_login_token" -> PostTempLoginTokenRequest(
                request as String, connectionManager, networkUserInfo, networkAuthFailure, jsonObjectHelper, appConfig,
                connector, networkConfig, executorService, deviceInformation, logger, requestListener,
                backgroundRestrictor, stateChecker
            )
            "post_purchase" -> PostPurchaseRequest(
                request as Purchase, connectionManager, networkUserInfo, networkAuthFailure, jsonObjectHelper, appConfig,
                connector, networkConfig, executorService, deviceInformation, logger, requestListener, backgroundRestrictor,
                stateChecker
            )
            else -> throw IllegalArgumentException("Unknown request: $name")
        }
        // Suspends until the callback fires. Both outcomes resume normally, so a failure comes
        // back as RequestResult.Error rather than as a thrown exception. No cancellation handler
        // is set, so cancelling the caller does not stop the scheduled request.
        return suspendCancellableCoroutine { continuation ->
            schedule(restRequest, object : NetworkCallback {
                override fun onSuccess(successResponse: network.SuccessResponse?) =
                    continuation.resume(RequestResult.Success(successResponse))

                override fun onError(errorResponse: ErrorResponse?) = continuation.resume(RequestResult.Error(errorResponse))
            }) { it }
        }
    }

    /**
     * Runs on Dispatchers.IO because the HTTP call and the file copy block their thread.
     */
    private suspend fun download(request: BinaryDownloadRequest): RequestResult = withContext(Dispatchers.IO) {
        try {
            // use closes the OkHttp response, and its body with it, on every way out of the block.
            connector.execute(Request.Builder().url(request.url).build()).use { response ->
                val body = response.body
                // A status outside 2xx, or a missing body, gives an Error holding the HTTP code
                // and message, and the file is left untouched; a 404 gives ErrorResponse(404,
                // message).
                if (!response.isSuccessful || body == null) return@withContext RequestResult.Error(
                    ErrorResponse(response.code, response.message)
                )
                // Creates or truncates the file at path and streams the body into it; the stream
                // is closed even if the copy fails.
                File(request.path).outputStream().use { body.byteStream().copyTo(it) }
                // Success carries no payload, since the result is the file on disk.
                RequestResult.Success(null)
            }
        } catch (e: Exception) {
            // Any exception becomes an Error with code 0 and the exception's message. This covers
            // a malformed url, an I/O failure or a missing parent directory.
            RequestResult.Error(ErrorResponse(0, e.message))
        }
    }

    /**
     * Used by the callback-based methods. answer reshapes a successful result before it reaches
     * the callback, and every request's errors are converted the same way.
     */
    private fun schedule(request: BaseRequest<*>, callback: NetworkCallback, answer: (BaseResult) -> BaseResult) {
        request.setCallback(object : ResponseCallback {
            override fun onRequestCompleted(result: BaseResult) = callback.onSuccess(answer(result))

            override fun onRequestFailed(error: NetworkError) =
                callback.onError(ErrorResponse(error.errorCode, error.message))
        })
        // The callback is attached before scheduling, so it is in place whenever the request
        // completes.
        request.schedule()
    }
}

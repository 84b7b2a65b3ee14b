/*
 * Downloads a file to a local path by wrapping the URL and destination in a request. It then runs
 * that request through the injected provider under a fixed request name. The outcome is reduced to
 * a plain success flag.
 */
package com.galvidex.textfree.call.media.data.repository

import binarydownload.BinaryDownloadRequest
import com.galvidex.pingerrestrequest.PRRRequestProvider
import com.galvidex.pingerrestrequest.request.RequestResult
import javax.inject.Inject
import mediadownload.BinaryDownloadRepository

/**
 * [BinaryDownloadRepository] implementation that uses a request from [com.galvidex.pingerrestrequest] to download a file to a local path.
 */
class RemoteBinaryDownloadRepository @Inject constructor(
    private val prrRequestProvider: PRRRequestProvider
) : BinaryDownloadRepository {

    override suspend fun download(urlToDownload: String, pathToBeSaved: String): Boolean {
        val request = BinaryDownloadRequest(urlToDownload, pathToBeSaved)
        // Success maps to true and Error to false, so any error detail is dropped and callers only
        // learn whether the download worked.
        return when (prrRequestProvider.execute("binary_download_request", request)) {
            is RequestResult.Success -> true
            is RequestResult.Error -> false
        }
    }
}

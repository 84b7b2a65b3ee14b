package com.galvidex.pingerrestrequest.request.connectors

/** Told how far an upload has got. */
interface UploadListener {
    fun onProgress(bytesWritten: Long, totalBytes: Long)
}

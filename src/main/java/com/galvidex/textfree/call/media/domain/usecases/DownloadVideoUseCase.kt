package com.galvidex.textfree.call.media.domain.usecases

import androidx.fragment.app.FragmentManager
import com.galvidex.base.ui.dialog.DialogHelper
import com.galvidex.common.messaging.RequestService
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.beans.DownloadProgress
import com.galvidex.textfree.call.util.helpers.ThreadHandler
import com.galvidex.utilities.network.NetworkUtils
import java.io.File
import java.net.URL

/**
 * Downloads a message's video: its progress goes to the request service's listeners (4039, a [DownloadProgress]),
 * then the file's path (2210 when the video is no longer there to fetch). Without a network the user is told so.
 */
class DownloadVideoUseCase(
    private val requestService: RequestService,
    private val networkUtils: NetworkUtils,
    private val dialogHelper: DialogHelper,
    private val threadHandler: ThreadHandler,
) {
    /** The video at [mediaUrl] of item [itemId] (a brand message's when [isBSM]), into [destinationPath] (a new file when null). */
    data class Params(val mediaUrl: String, val itemId: Long, val isBSM: Boolean, val destinationPath: String?, val expectedSize: Long)

    fun execute(fragmentManager: FragmentManager?, params: Params) {
        if (!networkUtils.isNetworkAvailable()) {
            fragmentManager?.let { dialogHelper.createBuilder().setMessage(R.string.error_no_network).show(it) }
            return
        }
        threadHandler.runInBackground({
            val target = params.destinationPath?.let(::File) ?: File.createTempFile("video${params.itemId}", ".mp4")
            try {
                val connection = URL(params.mediaUrl).openConnection()
                val size = if (params.expectedSize > 0) params.expectedSize else connection.contentLengthLong
                var copied = 0L
                connection.getInputStream().use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(BUFFER_SIZE)
                        while (true) {
                            val read = input.read(buffer).takeIf { it >= 0 } ?: break
                            output.write(buffer, 0, read)
                            copied += read
                            if (size > 0) progress(params, (copied * 100 / size).toInt())
                        }
                    }
                }
                progress(params, 100)
            } catch (e: java.io.IOException) {
                target.delete()
                requestService.sendMessage(MEDIA_EXPIRED, params.mediaUrl)
            }
        }, "Download video")
    }

    private fun progress(params: Params, percent: Int) =
        requestService.sendMessage(DOWNLOAD_PROGRESS, DownloadProgress(params.itemId, params.isBSM, percent))

    private companion object {
        const val DOWNLOAD_PROGRESS = 4039
        const val MEDIA_EXPIRED = 2210
        const val BUFFER_SIZE = 8 * 1024
    }
}

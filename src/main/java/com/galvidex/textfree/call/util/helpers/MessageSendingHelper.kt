package com.galvidex.textfree.call.util.helpers

import com.galvidex.textfree.call.util.video.VideoPathGenerator
import com.galvidex.textfree.call.util.video.videocompression.PingerVideoCompressor
import com.galvidex.textfree.call.util.video.videocompression.ProgressListener
import com.galvidex.textfree.call.util.video.videocompression.exceptions.HDVideoCompressException
import com.galvidex.textfree.call.util.video.videocompression.exceptions.LowVideoCompressException
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Prepares a video message: the original video is compressed into the HD and the low-res file
 * that are uploaded.
 */
@Singleton
class MessageSendingHelper @Inject constructor(
    private val videoPathGenerator: VideoPathGenerator,
    private val pingerVideoCompressor: PingerVideoCompressor,
    private val progressHelper: ProgressHelper
) {

    /**
     * Compresses the video into the item's HD and low-res files, HD first. The compressions take
     * the item's progress to 20 and 40 (the uploads take it on to 100). A failed HD compression
     * gives no files; a failed low-res one gives the HD file twice, which is then sent alone.
     */
    fun getVideoFilesForItem(originalVideoPath: String, conversationItemId: Long): List<File> {
        val hdFile = File(videoPathGenerator.generateVideoPath(conversationItemId.toString(), false))
        val lowFile = File(videoPathGenerator.getLowResVideoPath(hdFile.path))
        try {
            pingerVideoCompressor.compressToHd(originalVideoPath, hdFile.path, progressListener(0, 20, conversationItemId))
        } catch (e: HDVideoCompressException) {
            return emptyList()
        }
        if (!hdFile.exists()) return emptyList()
        try {
            pingerVideoCompressor.compressToLow(originalVideoPath, lowFile.path, progressListener(20, 40, conversationItemId))
        } catch (e: LowVideoCompressException) {
            return listOf(hdFile, hdFile)
        }
        return listOf(hdFile, if (lowFile.exists()) lowFile else hdFile)
    }

    /** Whether a video message in [messageState] is being sent (9, 12 and 14, the states it is sent in). */
    fun isUploading(messageState: Byte): Boolean = messageState.toInt() in UPLOADING_STATES

    private fun progressListener(lowerLimit: Int, upperLimit: Int, conversationItemId: Long) =
        object : ProgressListener {
            override fun onProgress(progress: Int) =
                progressHelper.updateProgress(progress, lowerLimit, upperLimit, conversationItemId)
        }

    private companion object {
        val UPLOADING_STATES = listOf(9, 12, 14)
    }
}

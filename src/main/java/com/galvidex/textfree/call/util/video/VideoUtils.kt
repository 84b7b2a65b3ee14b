package com.galvidex.textfree.call.util.video

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import diagnostics.BuildFlags
import diagnostics.Preconditions
import com.galvidex.utilities.file.FileHandler
import com.galvidex.utilities.providers.FileProvider
import java.io.File
import java.net.URL
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Helpers for video files, such as extracting thumbnails.
 */
@Singleton
class VideoUtils @Inject constructor(
    private val fileHandler: FileHandler,
    private val metadataRetrieverProvider: MetadataRetrieverProvider,
    private val fileProvider: FileProvider,
    private val videoPathGenerator: VideoPathGenerator
) {

    /**
     * Return true if the string is not null, not empty and has the location for shared images
     *
     * @param path
     * @return true if the string is not null, not empty and has the location for shared images
     */
    fun isSharedImagePath(path: String?): Boolean {
        // This is a plain substring match, so the folder name may appear anywhere in the path.
        return !path.isNullOrEmpty() && path.contains("/TFShareImages/")
    }

    /**
     * Return true if the path names a file in the app's cache, such as the temporary copy of a picked video
     */
    fun isTempFile(path: String?): Boolean = !path.isNullOrEmpty() && path.contains("/cache/")

    /**
     * Downloads the video at the link into the sent videos folder, as `<name>_HD.mp4`.
     */
    fun downloadVideo(videoUrl: String?) {
        val target = fileProvider.getFile(videoPathGenerator.generateVideoPath(File(videoUrl!!).nameWithoutExtension, false))
        URL(videoUrl).openStream().use { input -> target.outputStream().use { input.copyTo(it) } }
    }

    /**
     * Given the HD video path, determine the LOW path and delete the low version of the video file.
     */
    fun deleteVideo(hdVideoPath: String): Boolean {
        // Only the low-res copy is deleted; the HD file stays. A path without "_HD" throws inside
        // getLowResVideoPath.
        val videoFile = fileProvider.getFile(videoPathGenerator.getLowResVideoPath(hdVideoPath))
        if (videoFile.exists()) {
            // The true result means the file existed beforehand, not that deleteFile succeeded.
            fileHandler.deleteFile(videoFile, false)
            return true
        }
        return false
    }

    /**
     * Extracts a thumbnail bitmap from a video file represented by the input videoPath
     *
     * @param videoPath the local path or URL of the video
     * @return the thumbnail of the video, or null if the local file doesn't exist, no frame can be retrieved,
     *         or the data source is invalid
     */
    fun extractThumbnail(
        videoPath: String
    ): Bitmap? {
        Preconditions.check(BuildFlags.CHECKS_ENABLED && videoPath.isNotEmpty(), "Video path is empty or null")
        var bitmap: Bitmap? = null
        var mediaRetriever: MediaMetadataRetriever? = null
        try {
            mediaRetriever = metadataRetrieverProvider.getRetriever()
            when {
                // Any "http" prefix, including https, is read as remote with no request headers
                // and no existence check.
                videoPath.startsWith("http") ->
                    mediaRetriever.setDataSource(videoPath, HashMap<String, String>())
                fileProvider.getFile(videoPath).exists() -> mediaRetriever.setDataSource(videoPath)
                else -> return null
            }

            bitmap = mediaRetriever.frameAtTime
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } finally {
            // Runs on every exit, including the early null return, so the retriever is always
            // freed.
            mediaRetriever?.release()
        }

        return bitmap
    }

    companion object
}

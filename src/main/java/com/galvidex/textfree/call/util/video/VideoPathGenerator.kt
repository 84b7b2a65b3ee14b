package com.galvidex.textfree.call.util.video

import diagnostics.BuildFlags
import diagnostics.Preconditions
import com.galvidex.common.logger.PingerLogger
import com.galvidex.utilities.file.PingerFileProvider
import com.galvidex.utilities.providers.FileProvider
import java.io.File
import java.io.IOException
import java.util.logging.Level
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Generates the video path.
 */
@Singleton
class VideoPathGenerator @Inject constructor(
    private val pingerLogger: PingerLogger,
    private val pingerFileProvider: PingerFileProvider,
    private val fileProvider: FileProvider
) {

    /**
     * Returns low resolution video path, given a hi-resolution video path.
     *
     * @param hdVideoPath high-resolution video path
     * @return the low-res video path
     */
    fun getLowResVideoPath(hdVideoPath: String): String {
        Preconditions.check(BuildFlags.CHECKS_ENABLED && hdVideoPath.isNotEmpty(), "hdVideoPath must not be empty")

        // Trailing empty segments are dropped, so "/a/clip_HD.mp4/" still ends in "clip_HD.mp4".
        val path = hdVideoPath.split(File.separator.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        Preconditions.check(BuildFlags.CHECKS_ENABLED && path.isNotEmpty(), "path[] must not be empty")
        val fileNameHD = path[path.size - 1]
        Preconditions.check(BuildFlags.CHECKS_ENABLED && fileNameHD.isNotEmpty(), "fileNameHD must not be empty")

        // Keeps the text before the first "_HD", e.g. "clip_HD.mp4" becomes "clip". Without "_HD",
        // indexOf gives -1 and substring throws.
        val fileName = fileNameHD.substring(0, fileNameHD.indexOf("_HD"))
        Preconditions.check(BuildFlags.CHECKS_ENABLED && fileName.isNotEmpty(), "fileName must not be empty")

        // The low-res file sits in the same sent folder, e.g. "<base>/videos/sent/clip_LOW.mp4".
        return generateVideoPath(fileName, true)
    }

    /**
     * Generates a video path for `fileName`.
     *
     * @param fileName the base file name
     * @param isLowRes whether to use the low-resolution suffix
     * @return a String representing a video path.
     */
    fun generateVideoPath(fileName: String, isLowRes: Boolean): String {
        val path =
            pingerFileProvider.getBaseDirectoryPath() + File.separator + "videos" + File.separator + "sent" + File.separator
        val destinationFile = fileProvider.getFile(path)
        // The directory and its .nomedia marker are made only when the directory is missing. The
        // marker keeps the media scanner out of it.
        if (!destinationFile.exists()) {
            destinationFile.mkdirs()
            try {
                fileProvider.getFile("${path}.nomedia")
                    .createNewFile()
            } catch (e: IOException) {
                // A missing marker is only logged; the path is still returned.
                pingerLogger.log(Level.SEVERE, "Could not create file $e")
            }
        }

        return path + fileName + (if (isLowRes) "_LOW" else "_HD") + ".mp4"
    }

}

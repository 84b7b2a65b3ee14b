package com.galvidex.utilities.media

import java.io.File
import java.net.URLConnection

/**
 * Media file helpers.
 */
open class MediaUtils {
    /** The MIME type guessed from the file's name, or null. */
    open fun getMimeType(path: String): String? = URLConnection.guessContentTypeFromName(path)

    /** Whether [url] (a link or a path) names a video, by its file name. */
    open fun isVideoUrl(url: String?): Boolean = url != null && getMimeType(url.substringBefore('?'))?.startsWith("video/") == true

    /** Whether [path] names a file that is there, of an image, video or audio type. */
    open fun isValidMedia(path: String?): Boolean =
        path != null && File(path).isFile &&
            getMimeType(path)?.substringBefore('/') in listOf("image", "video", "audio")
}

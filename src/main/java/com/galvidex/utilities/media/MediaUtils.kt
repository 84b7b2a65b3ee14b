package com.galvidex.utilities.media

import java.net.URLConnection

/**
 * Media file helpers.
 */
open class MediaUtils {
    /** The MIME type guessed from the file's name, or null. */
    open fun getMimeType(path: String): String? = URLConnection.guessContentTypeFromName(path)
}

package kk

import com.galvidex.pingerrestrequest.communications.model.MediaObject
import com.galvidex.utilities.media.MediaUtils

/**
 * Builds the media part of a message to send.
 */
object MediaPayloadBuilder {
    /** Null without a media path; a missing media type is guessed from the path. */
    fun buildMediaObject(mediaUtils: MediaUtils, mediaPath: String?, mediaType: String?): MediaObject? {
        if (mediaPath.isNullOrEmpty()) return null
        return MediaObject(mediaPath, mediaType ?: mediaUtils.getMimeType(mediaPath))
    }
}

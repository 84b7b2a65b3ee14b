/*
 * Maps between MediaType values and MIME strings, with null or unrecognized input falling back to
 * Other in both directions.
 */
package media

import java.util.Locale

import media.model.MediaType

internal object MediaTypeMapper {
    fun toMimeType(mediaType: MediaType?): String {
        return mediaType?.mimeType ?: MediaType.Other.mimeType
    }

    fun fromMimeType(mediaType: String?): MediaType {
        // Lowercasing with Locale.ROOT keeps the match independent of the device locale.
        return when (mediaType?.lowercase(Locale.ROOT)) {
            MediaType.Jpeg.mimeType -> MediaType.Jpeg
            MediaType.Png.mimeType -> MediaType.Png
            MediaType.Video.mimeType -> MediaType.Video
            MediaType.Gif.mimeType -> MediaType.Gif
            MediaType.Audio.mimeType -> MediaType.Audio
            else -> MediaType.Other
        }
    }
}

package media.model

/**
 * The kinds of media a message can carry, each with its MIME type.
 */
sealed class MediaType(val mimeType: String) {
    object Jpeg : MediaType("image/jpeg")
    object Png : MediaType("image/png")
    object Gif : MediaType("image/gif")
    object Video : MediaType("video/mp4")
    object Audio : MediaType("audio/mpeg")
    object Other : MediaType("application/octet-stream")
}

package linkpreview

/** What a page says about itself (its Open Graph title, description, image and site name). */
data class LinkPreview(
    val url: String = "",
    val title: String = "",
    val description: String = "",
    val imageUrl: String = "",
    val siteName: String = "",
)

/** A preview shows when it has a title, a description or an image. */
fun LinkPreview.isValid(): Boolean = title.isNotBlank() || description.isNotBlank() || imageUrl.isNotBlank()

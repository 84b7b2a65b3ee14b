package previews

/** A page's Open Graph properties as they are read; an absent one stays empty. */
class LinkPreviewMetadata {
    var title: String = ""
    var description: String = ""
    var url: String = ""
    var siteName: String = ""
    var image: String = ""
    var type: String = ""
}

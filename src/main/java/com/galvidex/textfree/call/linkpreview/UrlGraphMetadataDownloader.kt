package com.galvidex.textfree.call.linkpreview

import com.galvidex.base.util.LoadResult
import java.io.IOException
import javax.inject.Inject
import linkpreview.LinkPreview

/** Reads a url's Open Graph properties through [JsoupPreviewDownloader]; a page that can't be read fails. */
class UrlGraphMetadataDownloader @Inject constructor(private val jsoupPreviewDownloader: JsoupPreviewDownloader) {
    fun download(url: String): LoadResult<LinkPreview> = try {
        val metadata = jsoupPreviewDownloader.fetchMetadata(url)
        LoadResult.Success(LinkPreview(metadata.url.ifEmpty { url }, metadata.title, metadata.description, metadata.image, metadata.siteName))
    } catch (e: IOException) {
        LoadResult.Failure(e)
    }
}

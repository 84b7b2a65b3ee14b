/*
 * Fetches a linked page with Jsoup and fills a LinkPreviewMetadata from its Open Graph meta tags.
 * The call blocks for the whole network round trip. It logs a success or failure analytics event
 * and passes IO failures on to the caller.
 */
package com.galvidex.textfree.call.linkpreview

import com.galvidex.analytics.Analytics
import com.galvidex.analytics.firebase.provider.Firebase
import java.io.IOException
import javax.inject.Inject
import previews.LinkPreviewMetadata
import org.jsoup.nodes.Element
import org.jsoup.Jsoup

class JsoupPreviewDownloader @Inject constructor(
    private val analytics: Analytics
) {

    companion object

    @Throws(IOException::class)
    fun fetchMetadata(urlParam: String): LinkPreviewMetadata {
        val url = if (!urlParam.startsWith("http")) "http://$urlParam" else urlParam
        val metadata = LinkPreviewMetadata()
        try {
            // The timeout is ten seconds, and ignoreContentType lets non-HTML responses be parsed
            // instead of rejected.
            val doc = Jsoup
                .connect(url)
                .followRedirects(true)
                .userAgent("textfreeVoice 12.65")
                .referrer("http://www.google.com")
                .timeout(10000)
                .ignoreContentType(true)
                .execute()
                .parse()

            // Open Graph meta tags describe the linked page
            val metaElements: Iterable<Element> = doc.select("meta[property^=og:]")
            for (element in metaElements) {
                // Fields without a matching tag keep LinkPreviewMetadata's defaults. When a tag
                // repeats, each later value overwrites the earlier one, so the last one wins.
                when (element.attr("property")) {
                    "og:title" -> metadata.title = element.attr("content")

                    "og:description" -> metadata.description = element.attr("content")

                    "og:url" -> metadata.url = element.attr("content")

                    "og:site_name" -> metadata.siteName = element.attr("content")

                    "og:image" -> metadata.image = element.attr("content")

                    "og:type" -> metadata.type = element.attr("content")
                }
            }

            analytics.event("native_share_metadata_success").into(Firebase).log()
        } catch (e: IOException) {
            analytics.event("native_share_metadata_fail").into(Firebase).log()
            // The failure is rethrown after logging, so callers still receive the IOException.
            throw e
        }

        return metadata
    }

}

/*
 * Returns the link previews to show for one message, reusing the list cached under its item id
 * when there is one. Otherwise it finds the URLs in the text and resolves each one concurrently on
 * the IO dispatcher, from the per-URL cache or by downloading. It keeps only previews with a
 * title, description or image URL, then caches that list under the item id.
 */
package com.galvidex.common.conversation.usecase

import com.galvidex.base.coroutines.CoroutineDispatcherProvider
import com.galvidex.base.util.LoadResult
import com.galvidex.common.conversation.domain.PreviewLinkSessionCache
import com.galvidex.textfree.call.linkpreview.UrlGraphMetadataDownloader
import com.galvidex.textfree.call.util.helpers.LinkHelper
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import linkpreview.LinkPreview

class GetLinkPreviewsForTextMessage @Inject constructor(
    private val previewLinkSessionCache: PreviewLinkSessionCache,
    private val previewDownloader: UrlGraphMetadataDownloader,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider,
    private val linkHelper: LinkHelper
) {

    data class Param(
        val communicationItemId: Long,
        val text: CharSequence,
    )

    suspend operator fun invoke(param: Param): List<LinkPreview> {

        return withContext(coroutineDispatcherProvider.io) {

            val previewsForItem = previewLinkSessionCache.getPreviewsForItem(param.communicationItemId)

            if (previewsForItem.isSuccess) {
                previewsForItem.getOrThrow()
            } else {

                // Starts one async child per URL inside the withContext scope. awaitAll returns
                // the results in the order the URLs were found, and it fails if any child throws.
                val deferredPreviews = linkHelper.findUrls(param.text).map { url ->
                    async {
                        // Starts as a default LinkPreview, not null. If the download does not
                        // succeed, this default is what the child returns.
                        var previewData: LinkPreview? = LinkPreview()

                        val previewFromCache = previewLinkSessionCache.getPreviewForUrl(url)

                        if (previewFromCache.isSuccess) {
                            previewData = previewFromCache.getOrThrow()
                        }

                        // Not cached for this session yet: download the metadata and remember it
                        if (previewFromCache.isFailure) {
                            val downloadResult = previewDownloader.download(url)
                            if (downloadResult is LoadResult.Success) {
                                previewData = downloadResult.data
                                // Only successful downloads go into the per-URL cache, so a failed
                                // URL is tried again on a later call.
                                previewLinkSessionCache.addUrlPreviewToCache(url, previewData)
                            }
                        }

                        previewData
                    }
                }.toList()

                // Keep only previews that have something to show
                deferredPreviews.awaitAll().filterNotNull().filter {
                    it.title.isNotBlank() || it.description.isNotBlank() || it.imageUrl.isNotBlank()
                }.apply {
                    // The filtered list is cached even when empty. Later calls for this item then
                    // return it directly, with no URL scan or download.
                    previewLinkSessionCache.cachePreviews(param.communicationItemId, this)
                }
            }
        }

    }

}

/*
 * Holds link previews in memory for this singleton's lifetime, under two keys: one downloaded
 * preview per URL, and the final preview list per conversation item id. Both maps are
 * synchronized, so concurrent coroutines can share them, and entries are never evicted.
 */
package com.galvidex.common.conversation.domain

import com.galvidex.base.coroutines.CoroutineDispatcherProvider as MessagingCoroutineDispatcherProvider
import java.util.Collections
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.withContext
import linkpreview.LinkPreview

@Singleton
class PreviewLinkSessionCache @Inject constructor(
    private val coroutineDispatcherProvider: MessagingCoroutineDispatcherProvider
) {

    private val previewsByUrl = Collections.synchronizedMap(mutableMapOf<String, LinkPreview?>())

    private val previewsByItemId = Collections.synchronizedMap(mutableMapOf<Long, List<LinkPreview>>())

    fun cachePreviews(itemId: Long, previews: List<LinkPreview>) {
        previewsByItemId[itemId] = previews
    }

    suspend fun addUrlPreviewToCache(url: String, openGraphPreviewData: LinkPreview?) {
        withContext(coroutineDispatcherProvider.io) {
            // A null preview can be stored, but getPreviewForUrl treats a null entry as a miss, so
            // that URL is fetched again.
            previewsByUrl[url] = openGraphPreviewData
        }
    }

    /**
     * A miss is reported as a failure holding NoSuchElementException. A cached empty list still
     * counts as success.
     */
    fun getPreviewsForItem(itemId: Long): Result<List<LinkPreview>> {
        return previewsByItemId[itemId]?.let {
            Result.success(it)
        } ?: Result.failure(NoSuchElementException())
    }

    fun getPreviewForUrl(url: String): Result<LinkPreview?> {
        return previewsByUrl[url]?.let {
            Result.success(it)
        } ?: Result.failure(NoSuchElementException())
    }

}

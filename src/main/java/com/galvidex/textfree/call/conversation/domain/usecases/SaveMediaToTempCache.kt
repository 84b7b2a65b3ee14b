/*
 * Parses a media URL into a URI and stores it in the temporary media cache, switching to the IO
 * dispatcher for the work.
 */
package com.galvidex.textfree.call.conversation.domain.usecases

import com.galvidex.base.media.cache.MediaTempFileCache
import com.galvidex.utilities.providers.UriProvider
import di.IoDispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SaveMediaToTempCache @Inject constructor(
    @param:IoDispatcher private val coroutineDispatcher: CoroutineDispatcher,
    private val tempFileCache: MediaTempFileCache,
    private val uriProvider: UriProvider,
) {

    suspend operator fun invoke(mediaUrl: String) {
        // Both the parse and the save run inside this context, and invoke suspends until the save
        // returns.
        withContext(coroutineDispatcher) {
            val parsedUri = uriProvider.parse(mediaUrl)
            tempFileCache.saveToTempCache(parsedUri)
        }
    }
}

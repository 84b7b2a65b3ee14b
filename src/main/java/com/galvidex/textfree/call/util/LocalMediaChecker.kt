/*
 * Tells whether a conversation item's media already exists on disk. The stored path comes from the
 * BSM gateway or from the conversation item store's external id, depending on the isBsm flag.
 */
package com.galvidex.textfree.call.util

import com.galvidex.textfree.call.db.bsm.BSMGateway
import com.galvidex.utilities.file.FileHandler
import app.messaging.storage.ConversationItemDao
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalMediaChecker @Inject constructor(
    private val bsmGateway: BSMGateway,
    private val communicationsRepository: ConversationItemDao,
    private val fileHandler: FileHandler
) {
    private suspend fun getLocalMediaPath(isBsm: Boolean, conversationItemId: Long): String? {
        return withContext(Dispatchers.IO) {
            if (isBsm) {
                bsmGateway.getMediaPathForItem(conversationItemId)
            } else {
                communicationsRepository.getExternalId(conversationItemId)
            }
        }
    }

    suspend fun isMediaAlreadyDownloaded(isBsm: Boolean, conversationItemId: Long): Boolean {
        val localPath = getLocalMediaPath(isBsm, conversationItemId)
        // A null or empty path returns false without touching the file system; only the lookup
        // moves to IO, and the existence check runs on the caller's dispatcher.
        return !localPath.isNullOrEmpty() && fileHandler.fileExists(localPath)
    }
}

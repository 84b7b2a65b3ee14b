/*
 * Reports whether a conversation item's video is already on the device by looking up its stored
 * local path through one of two database gateways and checking that a file exists there.
 */
package com.galvidex.textfree.call.util

import com.galvidex.textfree.call.db.bsm.BSMGateway
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.utilities.file.FileHandler
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class LocalVideoChecker @Inject constructor(
    private val bsmGateway: BSMGateway,
    private val textfreeGateway: TextfreeGateway,
    private val fileHandler: FileHandler
) {

    private suspend fun getLocalVideoPath(isBsm: Boolean, conversationItemId: Long): String? {
        return withContext(Dispatchers.IO) {
            if (isBsm) {
                bsmGateway.getLocalVideoPath(conversationItemId)
            } else {
                textfreeGateway.getLocalVideoPath(conversationItemId)
            }
        }
    }

    fun isVideoAlreadyDownloaded(isBsm: Boolean, conversationItemId: Long): Boolean {
        // This call blocks the calling thread until the IO-dispatcher lookup returns, and a null
        // or empty path yields false without touching the file system.
        val localVideoPath = runBlocking { getLocalVideoPath(isBsm, conversationItemId) }
        return !localVideoPath.isNullOrEmpty() && fileHandler.fileExists(localVideoPath)
    }

}

/*
 * Gives SendMessageHelper its video-file lookup by passing the path and conversation item id
 * straight to MessageSendingHelper, returning its list unchanged.
 */
package com.galvidex.textfree.call.util.helpers

import java.io.File

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PingerSendMessageHelper @Inject constructor(
    private val messageSendingHelper: MessageSendingHelper
) : SendMessageHelper {

    override fun getVideoFiles(originalVideoPath: String, conversationItemId: Long): List<File> {
        return messageSendingHelper.getVideoFilesForItem(originalVideoPath, conversationItemId)
    }

}

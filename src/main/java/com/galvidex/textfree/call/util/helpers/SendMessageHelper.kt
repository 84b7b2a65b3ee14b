package com.galvidex.textfree.call.util.helpers

import java.io.File

/**
 * Prepares what a message sends.
 */
interface SendMessageHelper {
    /** The files a video message uploads for [originalVideoPath]: the HD file, then the low-res one. */
    fun getVideoFiles(originalVideoPath: String, conversationItemId: Long): List<File>
}

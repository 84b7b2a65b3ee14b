package com.galvidex.textfree.call.beans

/**
 * The progress (percent) of a media item's upload or download, and whether it ended successfully.
 */
data class MediaProgress(val mediaItemId: Long, val progress: Int, val successful: Boolean)

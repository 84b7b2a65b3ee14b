package com.galvidex.textfree.call.beans

/** How far (percent) the download of a conversation (or brand) item's media has come. */
data class DownloadProgress(
    val itemId: Long,
    @get:JvmName("isBSM") val isBSM: Boolean,
    val progress: Int,
)

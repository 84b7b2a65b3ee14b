package com.galvidex.textfree.call.beans

import java.io.Serializable

/** The media of a conversation item, as the full screen viewer shows it. */
data class MediaItem(
    val itemId: Long,
    val mediaUrl: String,
    val localMediaPath: String? = null,
    @get:JvmName("isBSM") val isBSM: Boolean = false,
    @get:JvmName("isDownloading") val isDownloading: Boolean = false,
) : Serializable

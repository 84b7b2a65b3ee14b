package com.galvidex.textfree.call.util.video

import android.media.MediaMetadataRetriever
import javax.inject.Inject

/**
 * Makes the retriever that reads a video's frames; the caller releases it.
 */
class MetadataRetrieverProvider @Inject constructor() {
    fun getRetriever(): MediaMetadataRetriever = MediaMetadataRetriever()
}

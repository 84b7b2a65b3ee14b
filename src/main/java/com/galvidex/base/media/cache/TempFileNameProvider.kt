package com.galvidex.base.media.cache

import android.net.Uri
import com.galvidex.base.util.isDocumentUri
import com.galvidex.base.util.isMediaUri
import javax.inject.Inject

/**
 * Provides file names for URI content; media and document URIs get a temp file name.
 */
class TempFileNameProvider @Inject constructor() {
    private fun uriHash(uri: Uri): String {
        return uri.hashCode().toString()
    }

    fun getFileName(uri: Uri): String? {
        return if (uri.isMediaUri() || uri.isDocumentUri()) {
            getTempFileName(uri)
        } else {
            // Other URIs keep their last path segment, which is null when the URI has no path.
            uri.lastPathSegment
        }
    }

    /**
     * The name depends only on the URI's hashCode, so different URIs can collide, and a negative
     * hash keeps its minus sign.
     */
    fun getTempFileName(uri: Uri): String {
        return "photos_tmp_" + uriHash(uri)
    }
}

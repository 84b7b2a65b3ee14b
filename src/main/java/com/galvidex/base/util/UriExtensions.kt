package com.galvidex.base.util

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore

/**
 * A content URI of the media store, such as content://media/external/images/media/12.
 */
fun Uri.isMediaUri(): Boolean =
    scheme == ContentResolver.SCHEME_CONTENT && authority == MediaStore.AUTHORITY

/**
 * A content URI of a documents provider, such as
 * content://com.android.providers.media.documents/document/image%3A12.
 */
fun Uri.isDocumentUri(): Boolean =
    scheme == ContentResolver.SCHEME_CONTENT && pathSegments.firstOrNull() == "document"

/*
 * Gives the MediaStore content URI for images on external storage and parses strings into Uri
 * objects, holding no state.
 */
package com.galvidex.utilities.providers

import android.net.Uri
import android.provider.MediaStore
import javax.inject.Inject

class UriProvider @Inject constructor() {
    fun getExternalImagesUri(): Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    fun parse(uriString: String): Uri = Uri.parse(uriString)
}

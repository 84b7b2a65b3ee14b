package com.galvidex.utilities.file

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import javax.inject.Inject

/**
 * Shares the app's files with other apps as content URIs, through the FileProvider the manifest
 * declares under "<package>.fileprovider".
 */
class PingerFileProvider @Inject constructor(private val context: Context) {

    fun getUriForFile(file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + AUTHORITY_SUFFIX, file)

    /** The app's own files directory, which the FileProvider shares. */
    fun getBaseDirectoryPath(): String = context.filesDir.absolutePath

    private companion object {
        const val AUTHORITY_SUFFIX = ".fileprovider"
    }
}

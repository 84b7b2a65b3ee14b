package com.galvidex.base.media.cache

import android.app.Application
import android.net.Uri
import java.io.File
import javax.inject.Inject

/** Copies a media item's content into the app's cache, under [TempFileNameProvider]'s name for it. */
class MediaTempFileCache @Inject constructor(
    private val application: Application,
    private val tempFileNameProvider: TempFileNameProvider,
) {
    fun saveToTempCache(uri: Uri): File? {
        val name = tempFileNameProvider.getFileName(uri) ?: return null
        val file = File(application.cacheDir, name)
        application.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        } ?: return null
        return file
    }
}

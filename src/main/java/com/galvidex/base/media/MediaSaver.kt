package com.galvidex.base.media

import android.app.Application
import android.net.Uri
import java.io.File
import java.io.IOException
import java.net.URL
import javax.inject.Inject

/** Copies media (a web address, or a file or content uri) into a folder, under its last path segment. */
class MediaSaver @Inject constructor(private val application: Application) {
    @Throws(IOException::class)
    fun save(uri: Uri, directory: File): File {
        val target = File(directory, uri.lastPathSegment ?: uri.hashCode().toString())
        val input = if (uri.scheme == "http" || uri.scheme == "https") {
            URL(uri.toString()).openStream()
        } else {
            application.contentResolver.openInputStream(uri) ?: throw IOException("Can't read $uri")
        }
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
        return target
    }
}

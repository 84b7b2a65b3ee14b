package com.galvidex.utilities.file

import java.io.File
import java.net.URLConnection
import javax.inject.Inject

/**
 * File operations of the app's own storage.
 */
open class FileHandler @Inject constructor() {

    /** The file named [fileName] in [directory], or null when there is none. */
    open fun findFile(directory: File?, fileName: String): File? =
        directory?.listFiles()?.firstOrNull { it.isFile && it.name == fileName }

    open fun fileExists(path: String): Boolean = File(path).exists()

    open fun exists(path: String?): Boolean = path != null && fileExists(path)

    /** Whether [path] names a picture or video file that is there. */
    open fun isMediaFile(path: String): Boolean = File(path).isFile &&
        URLConnection.guessContentTypeFromName(path)?.substringBefore('/') in listOf("image", "video")

    /** Deletes the file at [path]; false when it could not be. */
    open fun deleteFile(path: String?): Boolean = path != null && deleteFile(File(path), false)

    /** Deletes [file], with what it holds when [recursive]; false when it could not be. */
    open fun deleteFile(file: File, recursive: Boolean): Boolean = if (recursive) file.deleteRecursively() else file.delete()
}

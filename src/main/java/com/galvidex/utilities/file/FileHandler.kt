package com.galvidex.utilities.file

import java.io.File
import javax.inject.Inject

/**
 * File operations of the app's own storage.
 */
open class FileHandler @Inject constructor() {

    /** The file named [fileName] in [directory], or null when there is none. */
    open fun findFile(directory: File?, fileName: String): File? =
        directory?.listFiles()?.firstOrNull { it.isFile && it.name == fileName }

    open fun fileExists(path: String): Boolean = File(path).exists()
}

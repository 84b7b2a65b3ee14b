package com.galvidex.utilities.file

import java.io.File
import java.util.zip.GZIPOutputStream
import javax.inject.Inject

class FileArchiver @Inject constructor() {

    /**
     * Writes [sourcePath] gzipped to [destinationPath], replacing it. Throws
     * IllegalArgumentException if there is no file at [sourcePath].
     */
    fun archive(sourcePath: String, destinationPath: String) {
        val source = File(sourcePath)
        require(source.isFile) { "Cannot archive $sourcePath: no such file" }
        source.inputStream().use { input ->
            GZIPOutputStream(File(destinationPath).outputStream()).use { input.copyTo(it) }
        }
    }
}

/*
 * Opens file input streams and makes empty byte-array output streams, and the caller must close
 * the file stream it gets.
 */
package com.galvidex.utilities.providers

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import javax.inject.Inject

class StreamProvider @Inject constructor() {
    fun getFileInputStream(file: File): FileInputStream = FileInputStream(file)

    fun byteArrayOutputStream(): ByteArrayOutputStream = ByteArrayOutputStream()
}

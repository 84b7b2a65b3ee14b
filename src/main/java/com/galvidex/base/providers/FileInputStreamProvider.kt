package com.galvidex.base.providers

import java.io.FileInputStream
import javax.inject.Inject

/**
 * Opens files for reading, so that code reading them can be given others.
 */
class FileInputStreamProvider @Inject constructor() {
    fun getInputStream(path: String): FileInputStream = FileInputStream(path)
}

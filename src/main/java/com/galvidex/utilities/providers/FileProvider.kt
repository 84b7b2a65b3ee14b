package com.galvidex.utilities.providers

import java.io.File
import javax.inject.Inject

/**
 * Makes File objects, so that code using them can be given others.
 */
class FileProvider @Inject constructor() {
    fun getFile(path: String): File = File(path)
}

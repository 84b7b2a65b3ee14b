package com.galvidex.unifiedlogger.util

import com.galvidex.unifiedlogger.UploadCallback
import java.io.File

/**
 * Uploads the archived log files.
 */
interface ZipUploader {
    fun upload(files: Array<File>, uploadCallback: UploadCallback?)
}

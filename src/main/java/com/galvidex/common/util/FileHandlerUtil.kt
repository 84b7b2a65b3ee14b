/*
 * Copies a file, looked up by path through FileProvider, into a caller-supplied output stream
 * using StreamUtils.
 */
package com.galvidex.common.util

import com.galvidex.utilities.providers.FileProvider
import com.galvidex.utilities.providers.StreamProvider
import com.galvidex.utilities.stream.StreamUtils

import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream

import logging.AppLogger

import toothpick.InjectConstructor

@InjectConstructor
class FileHandlerUtil(
    private val streamProvider: StreamProvider,
    private val streamUtils: StreamUtils,
    private val fileProvider: FileProvider
) {

    /**
     * Copy file from input path to output stream.
     * */
    fun copyFile(sourcePath: String, outputStream: OutputStream) {
        val inputFile = fileProvider.getFile(sourcePath)
        // If the source is missing or unreadable, the method returns without copying and without
        // closing outputStream.
        if (inputFile.exists() && inputFile.canRead()) {
            var fileInputStream: FileInputStream? = null
            try {
                fileInputStream = streamProvider.getFileInputStream(inputFile)
                streamUtils.copyStream(fileInputStream, outputStream, 128 * 1024)
            } catch (e: IOException) {
                AppLogger.logError("Something went wrong while trying to copy a file")
                AppLogger.logException(e)
            } finally {
                // Once a readable source is found, both streams are closed even if the copy
                // failed, so the caller cannot reuse outputStream afterwards.
                fileInputStream?.close()
                outputStream.close()
            }
        }
    }
}

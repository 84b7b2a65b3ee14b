// Stand-in: the video processing library's media codec compressor (the library is not served).
// It does not transcode: it copies the input to the output and completes, or fails on an I/O error.
package com.galvidex.videoprocessing.compressor

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class VideoCompressor @Inject constructor() {
    fun compress(args: VideoCompressionArgs): Flow<CompressionState> = flow {
        val copied = try {
            FileOutputStream(args.outputPath).use { FileInputStream(args.inputFileDescriptor).copyTo(it) }
            true
        } catch (e: IOException) {
            emit(CompressionState.Failed(e))
            false
        }
        if (copied) emit(CompressionState.Completed)
    }
}

// Stand-in: the video processing library's compression arguments (the library is not served).
package com.galvidex.videoprocessing.compressor

import java.io.FileDescriptor

data class VideoCompressionArgs(
    val inputFileDescriptor: FileDescriptor,
    val outputPath: String,
    val width: Int,
    val height: Int,
    val bitrate: Int
)

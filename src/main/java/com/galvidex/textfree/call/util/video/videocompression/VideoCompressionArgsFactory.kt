/*
 * Builds VideoCompressionArgs for the two output qualities; both keep the given descriptor and
 * output path and differ only in the three fixed numbers passed.
 */
package com.galvidex.textfree.call.util.video.videocompression

import com.galvidex.videoprocessing.compressor.VideoCompressionArgs
import java.io.FileDescriptor
import javax.inject.Inject

class VideoCompressionArgsFactory @Inject constructor() {

    fun createHdArgs(inputVideoPath: FileDescriptor, outputPath: String) =
        VideoCompressionArgs(inputVideoPath, outputPath, 1280, 720, 3072000)

    fun createLowArgs(inputVideoPath: FileDescriptor, outputPath: String) =
        VideoCompressionArgs(inputVideoPath, outputPath, 240, 160, 100000)

}

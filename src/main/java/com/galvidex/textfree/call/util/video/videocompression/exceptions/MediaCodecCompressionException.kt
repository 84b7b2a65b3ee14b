package com.galvidex.textfree.call.util.video.videocompression.exceptions

import com.galvidex.videoprocessing.compressor.VideoCompressionArgs

/** The media codec compressor failed (with its error) or was cancelled (without one). */
class MediaCodecCompressionException(
    val videoCompressionArgs: VideoCompressionArgs,
    cause: Throwable? = null
) : Exception("Compression to ${videoCompressionArgs.outputPath} did not complete", cause)

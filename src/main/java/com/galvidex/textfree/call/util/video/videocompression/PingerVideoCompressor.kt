/*
 * Compresses a video file into HD or low-quality output by opening the input as a stream, building
 * compression args from its file descriptor, and collecting the compressor's state flow on the
 * calling thread. Progress reaches the ProgressListener through StateCollector, which throws
 * MediaCodecCompressionException on failure or cancellation. Every error from either entry point
 * is logged and rethrown, wrapped as HDVideoCompressException or LowVideoCompressException.
 */
package com.galvidex.textfree.call.util.video.videocompression

import com.galvidex.base.providers.FileInputStreamProvider
import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.common.logger.PingerLogger
import com.galvidex.textfree.call.util.video.videocompression.exceptions.HDVideoCompressException
import com.galvidex.textfree.call.util.video.videocompression.exceptions.LowVideoCompressException
import com.galvidex.textfree.call.util.video.videocompression.exceptions.MediaCodecCompressionException
import com.galvidex.videoprocessing.compressor.VideoCompressionArgs
import com.galvidex.videoprocessing.compressor.VideoCompressor
import java.util.logging.Level
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking

@Singleton
class PingerVideoCompressor @Inject constructor(
    private val crashlyticsLogger: CrashlyticsLogger,
    private val videoCompressor: VideoCompressor,
    private val videoCompressionArgsFactory: VideoCompressionArgsFactory,
    private val fileInputStreamProvider: FileInputStreamProvider,
    private val pingerLogger: PingerLogger
) {

    /**
     * Uses runBlocking to hold the calling thread until the flow finishes or StateCollector
     * throws, so this returns only after compression has ended.
     */
    @Throws(InterruptedException::class)
    fun compressUsingMediaCodec(videoCompressionArgs: VideoCompressionArgs, progressListener: ProgressListener) =
        runBlocking {
            videoCompressor.compress(videoCompressionArgs)
                .collect(StateCollector(progressListener, videoCompressionArgs))
        }

    @Throws(HDVideoCompressException::class)
    fun compressToHd(inputPath: String, outputPath: String, listener: ProgressListener) {
        try {
            // The args keep only the stream's file descriptor, so compression has to finish inside
            // this use block; once it returns, use closes the stream and the descriptor with it.
            fileInputStreamProvider.getInputStream(inputPath).use { fileInputStream ->
                val args = videoCompressionArgsFactory.createHdArgs(fileInputStream.fd, outputPath)
                compressUsingMediaCodec(args, listener)
            }
        } catch (ex: MediaCodecCompressionException) {
            crashlyticsLogger.logException(ex, "Failed to convert $inputPath to $outputPath with mediaCodec")
            throw HDVideoCompressException(ex)
        } catch (ex: Throwable) {
            crashlyticsLogger.logException(ex, "Failed to convert $inputPath to $outputPath")
            pingerLogger.logException(Level.SEVERE, ex)
            // The exception is swallowed into a wrapper here, so the interrupt flag is set again
            // to let code further up the stack still see that the thread was interrupted.
            if (ex is InterruptedException) Thread.currentThread().interrupt()
            throw HDVideoCompressException(ex)
        }
    }

    @Throws(LowVideoCompressException::class)
    fun compressToLow(inputPath: String, outputPath: String, listener: ProgressListener) {
        try {
            // Same steps as compressToHd, but with the low-quality args and
            // LowVideoCompressException as the wrapper.
            fileInputStreamProvider.getInputStream(inputPath).use { fileInputStream ->
                val args = videoCompressionArgsFactory.createLowArgs(fileInputStream.fd, outputPath)
                compressUsingMediaCodec(args, listener)
            }
        } catch (ex: MediaCodecCompressionException) {
            crashlyticsLogger.logException(ex, "Failed to convert $inputPath to $outputPath with mediaCodec")
            throw LowVideoCompressException(ex)
        } catch (ex: Throwable) {
            crashlyticsLogger.logException(ex, "Failed to convert $inputPath to $outputPath")
            pingerLogger.logException(Level.SEVERE, ex)
            if (ex is InterruptedException) Thread.currentThread().interrupt()
            throw LowVideoCompressException(ex)
        }
    }
}

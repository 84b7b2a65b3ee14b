/*
 * Turns each CompressionState emitted by the compressor into a ProgressListener call, or into a
 * MediaCodecCompressionException for failure or cancellation. The throw ends collection and
 * reaches the catch blocks in PingerVideoCompressor.
 */
package com.galvidex.textfree.call.util.video.videocompression

import com.galvidex.textfree.call.util.video.videocompression.exceptions.MediaCodecCompressionException
import com.galvidex.videoprocessing.compressor.CompressionState
import com.galvidex.videoprocessing.compressor.VideoCompressionArgs
import kotlinx.coroutines.flow.FlowCollector
import logging.DebugLog

internal class StateCollector(
    private val progressListener: ProgressListener,
    private val videoCompressionArgs: VideoCompressionArgs
) : FlowCollector<CompressionState> {

    override suspend fun emit(value: CompressionState) {
        handleState(value)
    }

    private suspend fun handleState(state: CompressionState) {
        DebugLog.e("A new state has arrived: %s", state)
        when (state) {
            is CompressionState.Progress -> progressListener.onProgress(state.progress)
            is CompressionState.Completed -> progressListener.onProgress(100)
            is CompressionState.Failed -> {
                // Wraps the args together with the state's error; the cancelled case below has no
                // error to pass.
                throw MediaCodecCompressionException(videoCompressionArgs, state.error)
            }
            is CompressionState.Cancelled -> {
                throw MediaCodecCompressionException(videoCompressionArgs)
            }
            // Idle only logs and reports no progress.
            CompressionState.Idle -> DebugLog.e("The media codec compressor is Idle")
        }
    }
}

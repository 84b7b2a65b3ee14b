// Stand-in: the video processing library's compression states (the library is not served).
package com.galvidex.videoprocessing.compressor

sealed class CompressionState {
    object Idle : CompressionState()
    data class Progress(val progress: Int) : CompressionState()
    object Completed : CompressionState()
    data class Failed(val error: Throwable) : CompressionState()
    object Cancelled : CompressionState()
}

/*
 * Receives compression progress; StateCollector reports 100 on completion.
 */
package com.galvidex.textfree.call.util.video.videocompression

interface ProgressListener {
    fun onProgress(progress: Int)
}

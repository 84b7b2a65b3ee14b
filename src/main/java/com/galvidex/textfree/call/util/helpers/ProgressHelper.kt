/*
 * Reports media progress to RequestService as Message objects and keeps the last reported value
 * per media item in ProgressPreferences. updateProgress scales a 0–100 step progress into a
 * sub-range of the overall bar. It only sends values higher than the stored one.
 */
package com.galvidex.textfree.call.util.helpers

import android.os.Message

import com.galvidex.common.messaging.RequestService
import com.galvidex.common.store.preferences.ProgressPreferences
import com.galvidex.textfree.call.beans.MediaProgress

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProgressHelper @Inject constructor(
    private val progressPreferences: ProgressPreferences
) {

    fun sendProgressMessage(
        messageType: Int,
        mediaItemId: Long,
        progress: Int,
        successful: Boolean = false
    ) {
        // Message.obtain takes a pooled Message. Its what field carries the type, and obj carries
        // a MediaProgress with the item id, progress and success flag.
        Message.obtain().apply {
            what = messageType
            obj = MediaProgress(mediaItemId, progress, successful)
            RequestService.getInstance().sendMessage(this)
        }

    }

    fun updateProgress(
        progress: Int,
        lowerLimit: Int,
        upperLimit: Int,
        mediaItemId: Long
    ) {
        // Multiplying before dividing keeps integer precision. For example, lowerLimit 20,
        // upperLimit 60 and progress 50 give 20 + 40*50/100 = 40.
        val calculatedProgress = lowerLimit + (upperLimit - lowerLimit) * progress / 100

        // Equal or lower values are dropped, so the reported progress never moves backwards for an
        // item. The message is sent before the new value is stored.
        if (progressPreferences.getProgress(mediaItemId) < calculatedProgress) {
            sendProgressMessage(MESSAGE_PROGRESS_UPDATE, mediaItemId, calculatedProgress)
            progressPreferences.setProgress(calculatedProgress, mediaItemId)
        }
    }

    companion object {
        private const val MESSAGE_PROGRESS_UPDATE = 4038
    }
}

/*
 * Stores per-item transfer progress in the main settings, under a key made of "media_progress_"
 * plus the item id. The same file also holds an upload count and a download flag. An item never
 * reported reads as 0, and resetProgress writes 0 rather than removing the key.
 */
package com.galvidex.common.store.preferences

import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import javax.inject.Inject

/**
 * The last progress (percent) reported for each media item that is being uploaded or downloaded.
 */
class ProgressPreferences @Inject constructor(
    @SettingsName private val preferences: SharedPreferencesWrapper
) {

    /**
     * For item id 42 the key is "media_progress_42", so each item's value is stored apart from
     * every other item's.
     */
    fun getProgress(mediaItemId: Long): Int = preferences.getInt(KEY_PROGRESS + mediaItemId, 0)

    fun setProgress(progress: Int, mediaItemId: Long) {
        preferences.putInt(KEY_PROGRESS + mediaItemId, progress)
    }

    fun resetProgress(mediaItemId: Long) = setProgress(0, mediaItemId)

    /** How many media items are being uploaded. */
    fun getUploadingCount(): Int = preferences.getInt(KEY_UPLOADING_COUNT, 0)

    fun isDownloading(): Boolean = preferences.getBoolean(KEY_DOWNLOADING, false)

    fun clearUploads() {
        // Removing the key makes getUploadingCount return its default of 0 again.
        preferences.remove(KEY_UPLOADING_COUNT)
    }

    fun clearDownloads() {
        preferences.remove(KEY_DOWNLOADING)
    }

    private companion object {
        const val KEY_PROGRESS = "media_progress_"
        const val KEY_UPLOADING_COUNT = "uploading_count"
        const val KEY_DOWNLOADING = "downloading"
    }
}

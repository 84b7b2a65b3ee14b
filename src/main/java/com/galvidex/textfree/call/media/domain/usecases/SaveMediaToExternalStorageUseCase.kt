/*
 * Copies messages' media into the external pictures folder on the IO dispatcher. The outcome is
 * reported as a SaveMediaResult: storage not mounted, failed, or saved.
 */
package com.galvidex.textfree.call.media.domain.usecases

import com.galvidex.base.media.ExternalStoragePathProvider
import com.galvidex.base.media.MediaSaver
import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.media.MediaStorage
import com.galvidex.utilities.file.PingerFileProvider
import com.galvidex.utilities.media.MediaUtils
import com.galvidex.utilities.providers.UriProvider
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import yo.SaveMediaResult

/** Saves messages' media into the external storage's pictures folder (a failed copy fails the whole save). */
class SaveMediaToExternalStorageUseCase(
    private val ioDispatcher: CoroutineDispatcher,
    private val pingerFileProvider: PingerFileProvider,
    private val uriProvider: UriProvider,
    private val mediaSaver: MediaSaver,
    private val externalStoragePathProvider: ExternalStoragePathProvider,
    private val pingerLogger: PingerLogger,
    private val mediaUtils: MediaUtils,
    private val mediaStorage: MediaStorage,
) {
    /**
     * withContext moves the whole save onto ioDispatcher, so callers may start it from the main
     * thread.
     */
    suspend fun save(mediaUrls: List<String>): SaveMediaResult = withContext(ioDispatcher) {
        // Checked before the directory lookup, so an unmounted storage gets its own result rather
        // than FAILED.
        if (!mediaStorage.isExternalStorageMounted()) return@withContext SaveMediaResult.EXTERNAL_STORAGE_NOT_MOUNTED
        // A null pictures directory fails the save before any file is touched.
        val directory = externalStoragePathProvider.getPicturesDirectory() ?: return@withContext SaveMediaResult.FAILED
        try {
            // Files are saved in list order, and an IOException on any of them ends the loop with
            // FAILED; files saved before it are not removed here. An empty list gives SAVED.
            mediaUrls.forEach { mediaSaver.save(uriProvider.parse(it), directory) }
            SaveMediaResult.SAVED
        } catch (e: IOException) {
            // Only IOException is caught; any other exception leaves the coroutine to the caller.
            pingerLogger.error("Media not saved: ${e.message}")
            SaveMediaResult.FAILED
        }
    }
}

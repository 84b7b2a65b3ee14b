/*
 * Fetches a file through Glide and reports it as a suspending ResourceResult. download switches to
 * the IO dispatcher, builds a Glide file request, and bridges its listener callbacks into a
 * cancellable continuation. A ready resource resumes with Success carrying the file, its data
 * source and the first-resource flag. A failed load logs each root cause and resumes with Failure.
 * The request is submitted and then waited on synchronously, so the worker thread blocks until
 * Glide finishes.
 */
package com.galvidex.textfree.call.util

import android.app.Application
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galvidex.base.coroutines.CoroutineDispatcherProvider
import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.common.logger.PingerLogger
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.DebugLog
import result.ResourceResult

class GlideFileDownloader @Inject constructor(
    private val application: Application,
    private val crashlyticsLogger: CrashlyticsLogger,
    private val pingerLogger: PingerLogger,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider
) {
    suspend fun download(url: String): ResourceResult<DownloadedFileMetadata> =
        withContext(coroutineDispatcherProvider.io) {
            suspendCancellableCoroutine { continuation ->
                try {
                    // A url that names an existing regular file is loaded as that File; a web
                    // address, or a path to a directory or a missing file, stays a string model.
                    Glide.with(application)
                        .asFile()
                        // A local file (the composer's recording) loads as a file: as a path, nothing loads it.
                        .load(File(url).takeIf { it.isFile } ?: url)
                        .listener(object : RequestListener<File> {
                            override fun onResourceReady(
                                resource: File?,
                                model: Any?,
                                target: Target<File>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                pingerLogger.info("File: ${resource?.name} downloaded")
                                continuation.resume(
                                    ResourceResult.Success(
                                        DownloadedFileMetadata(resource, dataSource, isFirstResource)
                                    )
                                )
                                // Returning true tells Glide the listener has handled the result,
                                // so the request's target is not notified.
                                return true
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<File>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // rootCauses may hold several throwables, and each message goes to
                                // both Crashlytics and the app log; a null exception skips logging
                                // but still resumes with Failure(null).
                                e?.rootCauses?.forEach {
                                    crashlyticsLogger.log("DefaultGlideRequestListener onErrorResponse errorMessage= ${it.message}")
                                    pingerLogger.error(it.message)
                                }
                                continuation.resume(ResourceResult.Failure(e))
                                return true
                            }

                        })
                        .submit()
                        .get()
                } catch (e: CancellationException) {
                    // Each catch here only writes a debug log, so the exception does not propagate
                    // out of download.
                    DebugLog.d(e, "Preload media cancelled")
                } catch (e: ExecutionException) {
                    DebugLog.d(e, "Preload media execution failed")
                } catch (e: InterruptedException) {
                    DebugLog.d(e, "Preload media interrupted")
                } catch (e: Exception) {
                    DebugLog.d(e, "Failed to preload media")
                }
            }
        }
}

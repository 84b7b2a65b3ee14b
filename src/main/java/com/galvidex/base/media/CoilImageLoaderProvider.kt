/*
 * Implements javax.inject.Provider for Coil's ImageLoader.
 */
package com.galvidex.base.media

import android.app.Application
import coil.ImageLoader
import javax.inject.Inject
import javax.inject.Provider

/**
 * Coil's image loader over the application.
 */
class CoilImageLoaderProvider @Inject constructor(
    private val application: Application
) : Provider<ImageLoader> {

    /**
     * Each call to get() builds a new ImageLoader with default settings, so callers that want one
     * shared loader must keep it.
     */
    override fun get(): ImageLoader = ImageLoader.Builder(application).build()
}

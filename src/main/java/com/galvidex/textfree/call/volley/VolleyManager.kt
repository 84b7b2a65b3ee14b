package com.galvidex.textfree.call.volley

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the app's image cache.
 */
@Singleton
class VolleyManager @Inject constructor() {
    val lruImageCache = LruImageCache()
}

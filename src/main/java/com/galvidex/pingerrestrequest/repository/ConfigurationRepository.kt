package com.galvidex.pingerrestrequest.repository

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The configuration the server sends, by section and key. Nothing in the build fetches it yet, so
 * it holds no value and every caller takes its default.
 */
@Singleton
class ConfigurationRepository @Inject constructor() {
    fun getValue(section: String, key: String): Any? = null
}

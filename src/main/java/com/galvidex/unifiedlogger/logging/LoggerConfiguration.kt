package com.galvidex.unifiedlogger.logging

import ch.qos.logback.core.util.FileSize

/**
 * How the log file rolls: it rolls when it reaches [maxFileSize], and keeps the archives numbered
 * [minIndex] to [maxIndex].
 */
data class LoggerConfiguration(
    val append: Boolean,
    val maxFileSize: FileSize,
    val minIndex: Int,
    val maxIndex: Int
)

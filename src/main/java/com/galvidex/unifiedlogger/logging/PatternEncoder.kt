package com.galvidex.unifiedlogger.logging

import ch.qos.logback.classic.encoder.PatternLayoutEncoder

internal class PatternEncoder : PatternLayoutEncoder() {
    /**
     * isStarted reports the inherited started field; initLogging calls start() before use.
     */
    override fun isStarted() = started
}

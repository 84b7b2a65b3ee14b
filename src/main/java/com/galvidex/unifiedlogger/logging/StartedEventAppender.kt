package com.galvidex.unifiedlogger.logging

import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.encoder.LayoutWrappingEncoder

/**
 * isStarted reports the inherited started field; initLogging calls start() before attaching this.
 */
internal class StartedEventAppender : LayoutWrappingEncoder<ILoggingEvent>() {

    override fun isStarted() = started
}

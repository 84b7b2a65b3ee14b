package com.galvidex.unifiedlogger.logging

import ch.qos.logback.classic.spi.d_2

/**
 * isStarted reports the inherited d field; initLogging calls start() before attaching this.
 */
internal class StartedEventAppender : n3.c_2<d_2>() {

    override fun isStarted() = d
}

package com.galvidex.unifiedlogger.logging

import ch.qos.logback.classic.Level
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.filter.Filter
import ch.qos.logback.core.spi.FilterReply

/**
 * Lets through the events at [setLevel]'s level or above; OFF lets none through.
 */
class UnifiedLoggerFilter : Filter<ILoggingEvent>() {

    @Volatile
    private var level: Level = Level.DEBUG

    fun setLevel(level: Level) {
        this.level = level
    }

    override fun decide(event: ILoggingEvent): FilterReply =
        if (level != Level.OFF && event.level.isGreaterOrEqual(level)) FilterReply.NEUTRAL else FilterReply.DENY
}

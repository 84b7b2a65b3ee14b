package com.galvidex.unifiedlogger.logging

internal class PatternEncoder : c3.a_2() {
    /**
     * isStarted reports the inherited d field; initLogging calls start() before use.
     */
    override fun isStarted() = d
}

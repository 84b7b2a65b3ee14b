package com.galvidex.common.util

import java.util.Timer

/**
 * The app's one timer thread for short delayed tasks.
 */
object TimerUtils {
    private val timer by lazy { Timer("shared-timer", true) }

    @JvmStatic
    fun getSharedTimer(): Timer = timer
}

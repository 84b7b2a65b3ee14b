package com.galvidex.common.controller

import android.content.Intent

/**
 * The screen controller an intent is meant for, carried in the intent's extras.
 */
enum class ControllerType {
    AREA_CODES;

    /** Marks the intent as one for this controller. */
    fun infest(intent: Intent) {
        intent.putExtra(EXTRA_CONTROLLER_TYPE, name)
    }

    companion object {
        const val EXTRA_CONTROLLER_TYPE = "controller_type"
    }
}

package com.galvidex.common.util

import javax.inject.Inject
import javax.inject.Singleton

/** Whether the user is in the middle of an interaction that the screen reports; no screen starts one yet. */
@Singleton
class UserInteractionManager @Inject constructor() {
    fun isInteracting(): Boolean = false
}

package com.galvidex.common.app.startup

import android.app.Activity

/** Runs a step of the app's start on a screen. */
interface StartupHandler {
    fun handle(activity: Activity)
}

/** A screen that runs the start's steps handed to it. */
interface StartupAware {
    fun runStartupHandler(handler: StartupHandler)
}

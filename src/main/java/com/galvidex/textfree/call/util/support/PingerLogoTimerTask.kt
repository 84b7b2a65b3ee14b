/*
 * A TimerTask that, when it fires, opens the support screen and passes on the fast-support setting
 * given at construction.
 */
package com.galvidex.textfree.call.util.support

import java.util.TimerTask

import navigation.HomeNavigation

class PingerLogoTimerTask(private val supportNavigation: HomeNavigation, private val fastScreenSupportEnabled: Boolean) : TimerTask() {
    override fun run() {
        supportNavigation.openSupportScreen(fastScreenSupportEnabled)
    }
}

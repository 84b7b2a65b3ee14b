/*
 * Maps commands to screens. handleCommand takes any Command, sends each NavigationCommand to the
 * area-code picker with the matching AssignNumberMode, and only logs a warning for every other
 * command. Each navigation launches AreaCodesActivity through NavigationHelper and then finishes
 * the calling activity.
 */
package com.galvidex.textfree.call.activities.base

import android.app.Activity
import com.galvidex.textfree.call.util.helpers.NavigationHelper
import logging.DebugLog
import assignnumber.AssignNumberMode
import commands.Command
import commands.NavigationCommand
import javax.inject.Inject

open class TFActivityCommandHandler @Inject constructor(
    private val navigationHelper: NavigationHelper
) {
    private fun navigateToAreaCodesForRegistration(activity: Activity) {
        DebugLog.info("TFActivityCommandHandler, navigating to AreaCodeScreen For Registration")
        val intent = AreaCodesActivity.createIntent(activity, AssignNumberMode.REGISTRATION)
        navigationHelper.navigate(activity, intent)
        // finish runs after the navigation is requested, which closes the current screen so Back
        // does not return to it.
        activity.finish()
    }

    private fun navigateToAreaCodesForUnassignedNumber(activity: Activity) {
        DebugLog.info("TFActivityCommandHandler, navigating to AreaCodeScreen For UnAssigned Number")
        val intent = AreaCodesActivity.createIntent(activity, AssignNumberMode.NO_ASSIGNED_NUMBER)
        navigationHelper.navigate(activity, intent)
        activity.finish()
    }

    private fun navigateTo(activity: Activity, navigationCommand: NavigationCommand) {
        when (navigationCommand) {
            NavigationCommand.Registration -> navigateToAreaCodesForRegistration(activity)
            NavigationCommand.UnassignedNumber -> navigateToAreaCodesForUnassignedNumber(activity)
        }
    }

    /**
     * Open so that subclasses can take more command types. Only the Activity side of the
     * TFActivity argument is used here.
     */
    open fun handleCommand(activity: TFActivity, command: Command) {
        if (command is NavigationCommand) {
            navigateTo(activity, command)
        } else {
            DebugLog.warn("TFActivityCommandHandler, Unsupported command")
        }
    }
}

package com.galvidex.textfree.call.util.ui

import com.galvidex.common.messaging.RequestService

/**
 * The reasons step of the account's closing, as [CloseAccountReasonsViewModel] drives it: the screen's own
 * members, and the view model's steps told in the screen's terms.
 */
interface CloseAccountReasonsUI {
    fun addSeparatorView()

    fun addReasonRow(isLastList: Boolean, reason: String)

    fun showProgressDialog()

    fun hideProgressDialog()

    fun closeFlow()

    fun onContinueRequested()

    fun openSubscriptionReminder()

    fun showNetworkErrorDialog()

    fun addReason(isLast: Boolean, reason: String) = addReasonRow(isLast, reason)

    /** The list of reasons ends with a separator. */
    fun onReasonsPopulated() = addSeparatorView()

    fun onDeactivateRequested() = showProgressDialog()

    fun onDeactivationFinished() = hideProgressDialog()

    /** The server closed the account: the screen is told to finish the closing (message 2222). */
    fun onDeactivationSuccess() {
        RequestService.getInstance().sendEmptyMessage(2222)
    }

    fun onDeactivationFailure() = showNetworkErrorDialog()

    /** The account held a subscription: the user is logged out, and reminded that the store keeps billing it. */
    fun onCloseAccountWithFeature() {
        onContinueRequested()
        openSubscriptionReminder()
    }

    fun onCloseAccountWithoutFeature() = onContinueRequested()
}

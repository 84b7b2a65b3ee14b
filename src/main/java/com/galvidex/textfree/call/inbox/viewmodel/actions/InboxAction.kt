package com.galvidex.textfree.call.inbox.viewmodel.actions

/** What the user did with an info bar. */
enum class InboxAction {
    INFO_BAR_IMPRESSION,
    INFO_BAR_ACTION_CLICKED,
    INFO_BAR_CANCEL_CLICKED,
}

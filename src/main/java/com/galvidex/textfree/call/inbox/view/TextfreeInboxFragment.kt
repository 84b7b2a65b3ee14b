package com.galvidex.textfree.call.inbox.view

/**
 * The app's inbox: [InboxFragment] as it is, hosted by [com.galvidex.textfree.call.activities.InboxActivity].
 */
class TextfreeInboxFragment : InboxFragment()

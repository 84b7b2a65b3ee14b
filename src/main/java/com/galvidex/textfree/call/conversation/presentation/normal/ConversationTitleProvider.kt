package com.galvidex.textfree.call.conversation.presentation.normal

import com.galvidex.textfree.call.R
import javax.inject.Inject
import um.StringProvider

/** A conversation's title: its recipients' names (a number where there is none), joined by commas. */
class ConversationTitleProvider @Inject constructor() {
    fun getTitle(recipients: List<ConversationRecipient>, isContactPermissionGranted: Boolean): String =
        recipients.joinToString(", ") { it.displayName.ifEmpty { it.address } }
}

/**
 * A conversation's subtitle: a warning when its latest item may be spam, else the number of a
 * one-to-one conversation titled by a name.
 */
class ConversationSubtitleProvider @Inject constructor(private val stringProvider: StringProvider) {
    fun getSubtitle(recipients: List<ConversationRecipient>, isLastConversationItemSpamRisk: Boolean, isContactPermissionGranted: Boolean): String =
        when {
            isLastConversationItemSpamRisk -> stringProvider.getString(R.string.potential_spam)
            recipients.size == 1 && recipients[0].displayName.isNotEmpty() -> recipients[0].address
            else -> ""
        }
}

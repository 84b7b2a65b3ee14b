/*
 * Opens the conversation screen from an activity, addressed by the contact's E.164 number and
 * named by its display name.
 */
package com.galvidex.textfree.call.util.navigation

import android.app.Activity
import com.galvidex.textfree.call.contacts.domain.model.Contact
import javax.inject.Inject

/**
 * Opens the conversation with a contact.
 */
class ConversationStarter @Inject constructor() {

    fun startConversation(activity: Activity, contact: Contact) {
        // Any new provider gives the same intent, since it has no state.
        activity.startActivity(ConversationIntentProvider().getConversationIntent(activity, contact))
    }
}

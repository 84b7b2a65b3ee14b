package com.galvidex.textfree.call.util.navigation

import android.content.Context
import android.content.Intent
import com.galvidex.textfree.call.activities.ConversationActivity
import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.textfree.call.fragments.ConversationFragment
import javax.inject.Inject

/** Opens the conversation with a contact. */
class ConversationIntentProvider @Inject constructor() {
    fun getConversationIntent(context: Context, contact: Contact): Intent =
        Intent(context, ConversationActivity::class.java)
            .putExtra(ConversationFragment.KEY_ADDRESS, contact.phoneNumberE164)
            .putExtra(ConversationFragment.KEY_DISPLAY_NAME, contact.displayName)
}

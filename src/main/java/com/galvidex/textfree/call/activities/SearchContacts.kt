package com.galvidex.textfree.call.activities

import android.os.Bundle
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.contacts.view.ContactsFragment
import com.galvidex.textfree.call.messaging.view.NewMessageFragment
import rm.AdsActivity
import uo.ConversationFragmentProvider
import javax.inject.Inject

/**
 * The contacts screen: it hosts [ContactsFragment] over the view that follows the keyboard. Opened in the mode
 * [MODE_NEW_MESSAGE] (the older inbox's and favourites' compose), it is the new message screen: [NewMessageFragment]
 * picks the recipients, and the conversation with them shows below it.
 */
class SearchContacts : AdsActivity(), NewMessageFragment.OnMessageFragmentCallbacks {

    @Inject
    lateinit var conversationFragmentProvider: ConversationFragmentProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val newMessage = intent.getIntExtra(KEY_MODE, 0) == MODE_NEW_MESSAGE
        setContentView(if (newMessage) R.layout.new_message else R.layout.search_contacts)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.contacts_fragment_container, if (newMessage) NewMessageFragment() else ContactsFragment())
                .commitNow()
        }
    }

    /** Shows the conversation of the recipients picked, in place of the one shown. */
    override fun onStartConversation(extras: Bundle?) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.conversation_fragment, conversationFragmentProvider.create(extras), CONVERSATION_TAG)
            .commitNowAllowingStateLoss()
    }

    companion object {
        const val KEY_MODE = "mode"
        const val MODE_NEW_MESSAGE = 1
        const val CONVERSATION_TAG = "conversation_fragment"
    }
}

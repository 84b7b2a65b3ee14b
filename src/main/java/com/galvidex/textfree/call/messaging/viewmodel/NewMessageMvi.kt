package com.galvidex.textfree.call.messaging.viewmodel

import android.content.Intent
import android.os.Bundle
import com.galvidex.base.util.InboxLayoutConstants
import com.galvidex.textfree.call.beans.Recipient
import com.galvidex.textfree.call.billing.product.Product
import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.textfree.call.contacts.domain.model.ContactRowItem
import contactquery.ContactsQuery
import conversation.ConversationRecipientType
import userdata.MessageUserData

/** The recipients picked. */
interface ContactSelectionState {
    val contacts: List<Contact>
}

/** The new message screen: the rows found for what is typed, and the recipients picked. */
data class ContactsState(
    val contactItems: List<ContactRowItem> = emptyList(),
    val selectedContacts: List<Contact> = emptyList(),
) : ContactSelectionState {
    override val contacts: List<Contact> get() = selectedContacts
}

/** What the user asks of the new message screen. */
sealed class NewMessageAction {
    /** Loads the rows the query asks for. */
    data class LoadContacts(val query: ContactsQuery) : NewMessageAction()

    /** Adds the contact of a row to the recipients. */
    data class SelectContact(val contactRowItem: ContactRowItem) : NewMessageAction()

    /** Adds the number typed to the recipients. */
    data class StartConversation(val phoneNumber: String) : NewMessageAction()

    data class RemoveContact(val contact: Contact) : NewMessageAction()
}

/** How an action changes the state. */
sealed class NewMessageStateUpdate {
    data class ContactsUpdated(val contacts: List<Contact>) : NewMessageStateUpdate()
}

/**
 * What the new message screen does once: the fragment's events ([ShowMessage] to [NavigateTo]) and what the actions
 * find ([ErrorMessage] to [ConversationGroup]), which the view model turns into the former.
 */
abstract class NewMessageEvent {
    data class ShowMessage(val message: InboxLayoutConstants) : NewMessageEvent()

    /** The conversation of no recipient yet. */
    object OpenNewConversation : NewMessageEvent()

    data class OpenContact(val contact: Contact) : NewMessageEvent()

    data class OpenAddresses(val recipientType: ConversationRecipientType, val recipients: ArrayList<Recipient>) :
        NewMessageEvent()

    data class ShowConfirm(
        val message: InboxLayoutConstants,
        val positiveText: InboxLayoutConstants,
        val negativeText: InboxLayoutConstants,
        val onConfirm: () -> Unit,
    ) : NewMessageEvent()

    data class NavigateTo(val destination: Intent, val data: Bundle?, val options: Bundle?) : NewMessageEvent()

    data class ErrorMessage(val message: InboxLayoutConstants) : NewMessageEvent()

    data class ShowDialog(
        val dialogMessage: InboxLayoutConstants,
        val positiveButtonText: InboxLayoutConstants,
        val negativeButtonText: InboxLayoutConstants,
        val onPositiveButtonClick: () -> Unit,
    ) : NewMessageEvent()

    data class SubscribePrompt(
        val product: Product,
        val fromBlockedLimit: Boolean,
        val messageUserData: MessageUserData,
    ) : NewMessageEvent()

    object Empty : NewMessageEvent()

    data class SingleContact(val contact: Contact) : NewMessageEvent()

    data class ConversationGroup(val group: String, val groupContactInfo: ArrayList<Recipient>) : NewMessageEvent()
}

/** The work of a [NewMessageAction]. */
interface MessageAction2 {
    suspend fun execute()
}

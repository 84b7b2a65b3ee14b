package com.galvidex.textfree.call.contacts.viewmodel

import android.content.Intent
import com.galvidex.base.mvi.MviAction
import com.galvidex.base.util.InboxLayoutConstants
import com.galvidex.textfree.call.billing.product.Product
import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.textfree.call.contacts.domain.model.ContactRowItem
import contactquery.ContactsQuery
import paywall.PaywallOrigin

/** The rows the contacts screen shows. */
data class ContactsState(val contacts: List<ContactRowItem> = emptyList())

/** What the user asks of the contacts screen. */
sealed class ContactsIntent {
    /** Loads the contacts the query asks for. */
    data class Refresh(val query: ContactsQuery) : ContactsIntent()

    /** Calls [address] (a contact named [userName]). */
    data class Call(val address: String, val userName: String?) : ContactsIntent()

    /** Texts [address]. */
    data class Message(val address: String) : ContactsIntent()
}

/** What an action of the contacts screen found. */
sealed class ContactsEvent {
    data class ContactFound(val contact: Contact) : ContactsEvent()

    data class StartCall(val phoneNumberE164: String, val contactName: String?) : ContactsEvent()

    data class ShowMessage(val message: InboxLayoutConstants) : ContactsEvent()

    data class ShowError(val message: InboxLayoutConstants) : ContactsEvent()

    /** A dialog offering the subscription: its button runs [subscribeAction]. */
    data class ShowSubscribeDialog(
        val subscribeMessage: InboxLayoutConstants,
        val subscribeButtonText: InboxLayoutConstants,
        val negativeButtonText: InboxLayoutConstants,
        val subscribeAction: () -> Unit,
    ) : ContactsEvent()

    data class ShowSubscription(val product: Product, val shouldStartPurchase: Boolean, val origin: PaywallOrigin) :
        ContactsEvent()
}

/** What the contacts screen does once. */
sealed class ContactsCommand {
    data class EmergencyCall(val phoneNumber: String) : ContactsCommand()

    data class Dialog(val message: InboxLayoutConstants) : ContactsCommand()

    data class Navigate(val navigationTarget: Intent, val requestCode: Int? = null) : ContactsCommand()

    data class StartConversation(val contact: Contact) : ContactsCommand()
}

/** The work of a [ContactsIntent]. */
interface ContactsAction : MviAction

package com.galvidex.textfree.call.contacts.viewmodel

import com.galvidex.base.mvi.MviAction
import com.galvidex.base.util.InboxLayoutConstants
import com.galvidex.textfree.call.billing.product.Product
import com.galvidex.textfree.call.contacts.domain.model.Contact
import paywall.PaywallOrigin

/** The contact a details screen shows, as stored (none until it is read). */
data class ContactDetailsState(
    val contactId: Long = 0,
    val name: String = "",
    val address: String = "",
    val isFavorite: Boolean = false,
    val isBlocked: Boolean = false,
)

/** What the user asks of a contact's details. */
sealed class ContactDetailsIntent {
    /** Calls [address], a number of [contact]. */
    data class CallContactDetailsIntent(val contact: Contact, val address: String) : ContactDetailsIntent()

    /** Texts [contact]. */
    data class MessagingContactDetailsIntent(val contact: Contact) : ContactDetailsIntent()
}

/** What the details screen does once, for what an action found. */
sealed class ContactDetailsEvent {
    data class ContactLoaded(val contact: Contact) : ContactDetailsEvent()

    data class StartCall(val phoneNumberE164: String, val contactName: String) : ContactDetailsEvent()

    data class ShowMessage(val message: InboxLayoutConstants) : ContactDetailsEvent()

    data class ShowError(val message: InboxLayoutConstants) : ContactDetailsEvent()

    /** A dialog offering the subscription: its button runs [subscribeAction]. */
    data class ShowSubscribeDialog(
        val subscribeMessage: InboxLayoutConstants,
        val subscribeButtonText: InboxLayoutConstants,
        val negativeButtonText: InboxLayoutConstants,
        val subscribeAction: () -> Unit,
    ) : ContactDetailsEvent()

    data class ShowSubscription(val product: Product, val shouldStartPurchase: Boolean, val origin: PaywallOrigin) :
        ContactDetailsEvent()
}

/** The work of a [ContactDetailsIntent]. */
interface ContactDetailsAction : MviAction

package userdata

import com.galvidex.textfree.call.contacts.domain.model.Contact

/** What the user was about to text when a subscription was offered. */
sealed class MessageUserData {
    data class ContactInfo(val clickedContact: Contact) : MessageUserData()
}

package paywall

import com.galvidex.textfree.call.contacts.domain.model.Contact

/**
 * Where the subscription screen was opened from.
 */
sealed class PaywallOrigin {
    /** Texting [contact] needs a subscription. */
    data class MessageContact(val contact: Contact) : PaywallOrigin()
}

package validation

import com.galvidex.base.util.InboxLayoutConstants
import com.galvidex.textfree.call.contacts.domain.model.Contact

/**
 * Thrown when a number can't be texted: [Invalid] with the text to show, [SubscriptionRequired]
 * when texting [contact] needs a subscription.
 */
sealed class ValidationResult : Exception() {
    class Invalid(val errorMessage: InboxLayoutConstants) : ValidationResult()
    class SubscriptionRequired(val contact: Contact) : ValidationResult()
}

package validation

import com.galvidex.base.util.InboxLayoutConstants
import com.galvidex.textfree.call.contacts.domain.model.Contact

/**
 * Thrown when a number can't be texted: [Invalid] with the text to show, [SubscriptionRequired]
 * when texting [contact] needs a subscription.
 */
sealed class ValidationResult : Exception() {
    /** A number that can't be texted, under the name the new message screen's actions give it. */
    sealed class Failure(val errorMessage: InboxLayoutConstants) : ValidationResult()
    class Invalid(errorMessage: InboxLayoutConstants) : Failure(errorMessage)
    class SubscriptionRequired(val contact: Contact) : ValidationResult()
}

/*
 * Gathers a brand conversation screen's one-shot effects in one sealed hierarchy, so a when over
 * an effect can cover each case. Texts travel as InboxLayoutConstants values rather than strings,
 * and ShowDialog carries its positive action as a lambda.
 */
package bsmconversation

import com.galvidex.base.util.InboxLayoutConstants
import com.galvidex.textfree.call.billing.product.Product
import com.galvidex.textfree.call.contacts.domain.model.Contact
import paywall.PaywallOrigin

/**
 * What a brand's conversation screen does once for an intent.
 */
sealed class BSMConversationEffect {
    data class DialNumber(val phoneNumberE164: String) : BSMConversationEffect()
    /**
     * ShowCallingMessage and ShowErrorMessage carry the same type; only the subclass tells the
     * screen how to present the text.
     */
    data class ShowCallingMessage(val message: InboxLayoutConstants) : BSMConversationEffect()
    data class ShowErrorMessage(val message: InboxLayoutConstants) : BSMConversationEffect()
    data class ShowContact(val contact: Contact) : BSMConversationEffect()

    /** A dialog whose positive button runs [onPositive]. */
    data class ShowDialog(
        val message: InboxLayoutConstants,
        val positiveButtonText: InboxLayoutConstants,
        val negativeButtonText: InboxLayoutConstants,
        val onPositive: () -> Unit,
    ) : BSMConversationEffect()

    data class ShowPaywall(
        val product: Product,
        val shouldStartPurchase: Boolean,
        val origin: PaywallOrigin,
    ) : BSMConversationEffect()
}

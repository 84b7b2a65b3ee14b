/*
 * Checks which effect BSMConversationViewModel emits for call and message intents that carry a
 * tapped tel: link. effectOf builds the action for an intent from the factory and runs it to
 * completion. It then takes the first command from the view model and consumes it to get the
 * effect; a custom factory and view model can be passed in. The outcomes covered are dialing in
 * E.164 form, emergency and own-number refusals, a stored contact, and a subscription dialog whose
 * positive button leads to the paywall.
 */
package com.galvidex.textfree.call.bsms

import com.galvidex.textfree.call.closeWhenIdle
import bsmconversation.BSMConversationEffect
import bsmconversation.BSMConversationIntent
import com.galvidex.base.mvi.GeneralIntentTimberLogger
import com.galvidex.base.util.InboxLayoutConstants
import com.galvidex.common.db.main.MessagingDatabase
import com.galvidex.common.store.preferences.UserPreferences
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.billing.product.FlavoredSubscriptionProduct
import com.galvidex.textfree.call.bsms.viewmodel.BSMConversationViewModel
import com.galvidex.textfree.call.bsms.viewmodel.factories.BSMConversationActionFactory
import com.galvidex.textfree.call.calling.domain.usecases.GetValidatedContactForCalling
import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import paywall.PaywallOrigin
import toothpick.Toothpick
import validation.ValidationResult

@RunWith(RobolectricTestRunner::class)
class BSMConversationViewModelTest {

    private val app = RuntimeEnvironment.getApplication()
    private val scope = Toothpick.openScope(app)
    private val factory = scope.getInstance(BSMConversationActionFactory::class.java)
    private val viewModel = scope.getInstance(BSMConversationViewModel::class.java)

    @After
    fun tearDown() {
        // The database is closed and its file deleted, so the next test starts with no stored
        // contacts.
        scope.getInstance(MessagingDatabase::class.java).closeWhenIdle()
        app.deleteDatabase(MessagingDatabase.NAME)
    }

    /** Runs the action of [intent] and gives the effect it sent. */
    private fun effectOf(
        intent: BSMConversationIntent,
        factory: BSMConversationActionFactory = this.factory,
        viewModel: BSMConversationViewModel = this.viewModel,
    ): BSMConversationEffect {
        // runBlocking waits for the action, so its effect has already been sent when commands is
        // read.
        runBlocking { factory.createAction(intent, viewModel).execute() }
        return nextEffect(viewModel)
    }

    private fun nextEffect(viewModel: BSMConversationViewModel): BSMConversationEffect {
        var effect: BSMConversationEffect? = null
        // first() suspends until a command arrives, and effect!! fails the test if consume handed
        // nothing over.
        runBlocking { viewModel.commands.first().consume { effect = it } }
        return effect!!
    }

    @Test
    fun aTappedNumberIsCalledInItsE164Form() {
        // The URL-encoded tel:(415)%20555-0100 is decoded and normalized to +14155550100.
        assertEquals(
            BSMConversationEffect.DialNumber("+14155550100"),
            effectOf(BSMConversationIntent.CallIntent("tel:(415)%20555-0100")),
        )
    }

    @Test
    fun anEmergencyNumberIsToldAsAMessageAndTheOwnNumberAsAnError() {
        scope.getInstance(UserPreferences::class.java).setPhoneNumber("4155550100")

        // 911 gets an informational message with the number as its argument instead of a dial.
        assertEquals(
            BSMConversationEffect.ShowCallingMessage(InboxLayoutConstants(R.string.emergency_call_message, "911")),
            effectOf(BSMConversationIntent.CallIntent("tel:911")),
        )
        // +1 and the spaces are normalized away, so +1 415 555 0100 matches the stored own number
        // 4155550100.
        assertEquals(
            BSMConversationEffect.ShowErrorMessage(InboxLayoutConstants(R.string.cannot_call_yourself, formatArgResId = R.string.app_name)),
            effectOf(BSMConversationIntent.CallIntent("tel:+1 415 555 0100")),
        )
    }

    @Test
    fun textingAValidNumberShowsItsStoredContactAndAnInvalidOneItsError() = runBlocking {
        assertEquals(
            BSMConversationEffect.ShowContact(Contact("+14155550100")),
            effectOf(BSMConversationIntent.MessageIntent("tel:415-555-0100")),
        )
        // Showing the contact also stores it: afterwards the contact table holds the E.164 number.
        assertTrue(scope.getInstance(MessagingDatabase::class.java).contactDao().existsByPhoneNumber("+14155550100"))

        // 311 is refused for messaging with the emergency error naming it.
        val error = effectOf(BSMConversationIntent.MessageIntent("tel:311")) as BSMConversationEffect.ShowErrorMessage
        assertEquals(InboxLayoutConstants(R.string.emergency_error, "311"), error.message)
    }

    @Test
    fun aNumberThatNeedsASubscriptionOffersTheSubscriptionScreen() {
        val contact = Contact("+14155550100")
        // A messaging check that always throws SubscriptionRequired; it is wired with the scope's
        // own calling check and phone number helper into a fresh factory and view model.
        val needsSubscription = object : GetValidatedContactForMessaging {
            override suspend fun invoke(phoneNumber: String, restoreIfDeleted: Boolean): Contact =
                throw ValidationResult.SubscriptionRequired(contact)
        }
        val factory = BSMConversationActionFactory(
            scope.getInstance(GetValidatedContactForCalling::class.java), needsSubscription, scope.getInstance(PhoneNumberHelper::class.java),
        )
        val viewModel = BSMConversationViewModel(factory, GeneralIntentTimberLogger())

        val dialog = effectOf(BSMConversationIntent.MessageIntent("tel:4155550100"), factory, viewModel) as BSMConversationEffect.ShowDialog
        assertEquals(InboxLayoutConstants(R.string.verification_code_selected_message), dialog.message)

        // The positive action sends a second effect through the same view model, which nextEffect
        // then reads.
        dialog.onPositive()
        assertEquals(
            BSMConversationEffect.ShowPaywall(FlavoredSubscriptionProduct.Subscription, false, PaywallOrigin.MessageContact(contact)),
            nextEffect(viewModel),
        )
    }
}

package com.galvidex.textfree.call.messaging.viewmodel.actions

import com.galvidex.base.util.InboxLayoutConstants
import com.galvidex.textfree.call.billing.product.FlavoredSubscriptionProduct
import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.textfree.call.messaging.viewmodel.GetValidatedSelectedDestinations
import com.galvidex.textfree.call.messaging.viewmodel.MessageAction2
import com.galvidex.textfree.call.messaging.viewmodel.NewMessageEvent
import com.galvidex.textfree.call.messaging.viewmodel.NewMessageStateUpdate
import com.galvidex.textfree.call.messaging.viewmodel.NewMessageViewModel
import com.galvidex.textfree.call.messaging.viewmodel.SelectionError
import resources.SkuStringIds
import userdata.MessageUserData
import validation.ValidationResult

/**
 * A base class for message actions that typically execute
 * contacts fetching and selection data validation.
 *
 * @property viewModel The NewMessageViewModel instance used in the action.
 * @property getValidatedSelectedDestinations The GetValidatedSelectedDestinations instance responsible for validating selected destinations.
 */
internal abstract class BaseMessageAction(
    private val viewModel: NewMessageViewModel,
    private val getValidatedSelectedDestinations: GetValidatedSelectedDestinations,
) : MessageAction2 {

    /**
     * Executes the message action, fetching the contact and validating the selected destinations.
     *
     * Updates the view model with the validated contacts and handles any errors that occur during the process.
     */
    override suspend fun execute() {
        // The contact is fetched before the state is read, so the merge uses the selection as it
        // stands after this suspending call, not a copy taken earlier.
        try {
            val contact = fetchContact()
            val currentContactSelectionState = viewModel.state.value
            // This may throw SelectionError. The contact's own ValidationResult was already thrown
            // by fetchContact, so a rejected contact never reaches this step.
            val targetContactList = getValidatedSelectedDestinations.validate(
                selection = currentContactSelectionState.contacts,
                newContact = contact,
            )

            // The selection changes only when both the fetch and the validation succeed. Any
            // caught error leaves this update unrun. Exceptions of other types are not caught and
            // reach the caller.
            viewModel.updateState(NewMessageStateUpdate.ContactsUpdated(contacts = targetContactList))
        } catch (t: SelectionError) {
            handleFailure(t)
        } catch (v: ValidationResult) {
            handleError(v)
        }
    }

    /**
     * Handles the validation errors that occur during the message action.
     *
     * Posts an appropriate error message or prompts the user to subscribe depending on the error type.
     * @param result The ValidationResult instance containing the error details.
     */
    private fun handleError(result: ValidationResult) {
        // Failure only shows its message. SubscriptionRequired asks the user first, and
        // subscription is prompted only if they choose the positive button.
        when (result) {
            is ValidationResult.Failure -> {
                viewModel.emitEvent(
                    NewMessageEvent.ErrorMessage(
                        message = result.errorMessage,
                    ),
                )
            }

            is ValidationResult.SubscriptionRequired -> {
                // The contact in the result is captured by the click handler, so the subscribe
                // prompt carries the contact that triggered the dialog.
                viewModel.emitEvent(
                    NewMessageEvent.ShowDialog(
                        dialogMessage = InboxLayoutConstants(SkuStringIds.verification_code_selected_message),
                        positiveButtonText = InboxLayoutConstants(
                            SkuStringIds.single_formatted_string,
                            null,
                            SkuStringIds.subscribe,
                        ),
                        negativeButtonText = InboxLayoutConstants(
                            SkuStringIds.single_formatted_string,
                            null,
                            SkuStringIds.ok,
                        ),
                        onPositiveButtonClick = {
                            viewModel.emitEvent(
                                NewMessageEvent.SubscribePrompt(
                                    product = FlavoredSubscriptionProduct.Default,
                                    fromBlockedLimit = false,
                                    messageUserData = MessageUserData.ContactInfo(
                                        clickedContact = result.contact,
                                    ),
                                ),
                            )
                        },
                    ),
                )
            }
        }
    }

    /**
     * Handles the failure cases during the message action.
     *
     * Posts an appropriate error message for the given failure and updates the view model with the current selected contacts if necessary.
     * @param error The SelectionError instance containing the error details.
     */
    private fun handleFailure(error: SelectionError) {
        // Only InvalidContacts changes the selection. TooManyMembers and DuplicateNumber report
        // the problem and keep the previous contacts as they were.
        when (error) {
            is SelectionError.TooManyMembers -> {
                viewModel.emitEvent(
                    NewMessageEvent.ErrorMessage(
                        message = InboxLayoutConstants(SkuStringIds.too_many_group_members),
                    ),
                )
            }

            is SelectionError.InvalidContacts -> {
                // The message lists every rejected number in E.164 form. For example, two bad
                // entries give one message naming both numbers.
                viewModel.emitEvent(
                    NewMessageEvent.ErrorMessage(
                        message = InboxLayoutConstants(
                            SkuStringIds.rejected_invalid_phone_number,
                            error.invalidContacts.map { it.phoneNumberE164 },
                        ),
                    ),
                )
                // This runs after the message, so the selection drops the invalid entries and
                // keeps the valid ones the error carries.
                viewModel.updateState(NewMessageStateUpdate.ContactsUpdated(contacts = error.validContacts))
            }

            is SelectionError.DuplicateNumber -> {
                viewModel.emitEvent(
                    NewMessageEvent.ErrorMessage(
                        message = InboxLayoutConstants(
                            SkuStringIds.duplicate_number_in_search,
                            error.contact.phoneNumberE164,
                        ),
                    ),
                )
            }
        }
    }

    /**
     * Abstract method to fetch a contact based on the action implemented in the derived class.
     *
     * @return The fetched contact, or null if no contact is found.
     */
    @Throws(ValidationResult::class)
    protected abstract suspend fun fetchContact(): Contact?
}

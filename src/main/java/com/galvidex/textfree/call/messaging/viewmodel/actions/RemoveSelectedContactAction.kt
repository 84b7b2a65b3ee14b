package com.galvidex.textfree.call.messaging.viewmodel.actions

import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.textfree.call.messaging.viewmodel.ContactSelectionState
import com.galvidex.textfree.call.messaging.viewmodel.MessageAction2
import com.galvidex.textfree.call.messaging.viewmodel.NewMessageStateUpdate
import com.galvidex.textfree.call.messaging.viewmodel.NewMessageViewModel

/**
 * Represents an action to remove a contact from the selected contacts list.
 *
 * @property selectedForRemoval The [Contact] to be removed from the selected contacts list.
 * @property viewModel The [NewMessageViewModel] instance associated with the action.
 */
internal class RemoveSelectedContactAction(
    private val selectedForRemoval: Contact,
    private val viewModel: NewMessageViewModel,
) : MessageAction2 {

    /**
     * Executes the action to remove the contact from the selected contacts list.
     *
     * Updates the view model state with the new list of contacts after the contact to be removed has been removed.
     */
    override suspend fun execute() {
        // The cast throws ClassCastException if the state is not a ContactSelectionState.
        val currentSelectedContacts = (viewModel.state.value as ContactSelectionState).contacts
        // Matches by E.164 number, not by object, so every selected entry sharing that number is
        // removed. If none match, the unchanged list is still posted.
        val updatedList = currentSelectedContacts.filter { it.phoneNumberE164 != selectedForRemoval.phoneNumberE164 }
        val result: NewMessageStateUpdate =
            NewMessageStateUpdate.ContactsUpdated(
                contacts = updatedList,
            )
        viewModel.updateState(result)
    }
}

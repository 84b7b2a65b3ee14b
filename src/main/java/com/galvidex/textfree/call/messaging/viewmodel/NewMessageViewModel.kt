/*
 * Drives the new message screen. The fragment passes user actions to dispatch and reads back a
 * state flow of search rows and chosen recipients, plus a stream of one-shot events. Searches fill
 * the rows, while a picked row or a typed number goes through FetchSelectedContactAction.
 * updateState stores the recipients before starting UpdateVisibleConversationAction, and emitEvent
 * turns the events the actions find into the ones the screen handles.
 */
package com.galvidex.textfree.call.messaging.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvidex.base.util.ConsumeScope
import com.galvidex.textfree.call.contacts.domain.model.ContactItem
import com.galvidex.textfree.call.contacts.domain.usecase.GetAddressableContacts
import com.galvidex.textfree.call.conversation.domain.converters.GroupContactInfoConverter
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging
import com.galvidex.textfree.call.group.domain.usecases.GetGroupFromMembers
import com.galvidex.textfree.call.messaging.viewmodel.actions.FetchSelectedContactAction
import com.galvidex.textfree.call.messaging.viewmodel.actions.RemoveSelectedContactAction
import com.galvidex.textfree.call.messaging.viewmodel.actions.UpdateVisibleConversationAction
import contactquery.ContactsQuery
import conversation.ConversationRecipientType
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The new message screen's view model: the rows found for what is typed and the recipients picked ([state]); a
 * number typed or a row picked joins the recipients once it is validated, and each change of the recipients shows
 * their conversation ([events]).
 */
class NewMessageViewModel(
    private val getValidatedContactForMessaging: GetValidatedContactForMessaging,
    private val getValidatedSelectedDestinations: GetValidatedSelectedDestinations,
    private val getGroupFromMembers: GetGroupFromMembers,
    private val groupContactInfoConverter: GroupContactInfoConverter,
    private val getAddressableContacts: GetAddressableContacts,
) : ViewModel() {

    /**
     * Starts with no rows and no recipients. It is written only through update, which swaps in a
     * whole copied value, so two concurrent writers keep each other's field.
     */
    private val mutableState = MutableStateFlow(ContactsState())

    val state: StateFlow<ContactsState> = mutableState.asStateFlow()

    /**
     * Buffered, so events sent before the screen starts collecting wait there. A trySend into a
     * full buffer fails, and that event is not delivered.
     */
    private val eventChannel = Channel<ConsumeScope<NewMessageEvent>>(Channel.BUFFERED)

    /**
     * receiveAsFlow hands each event to one collector only.
     */
    val events: Flow<ConsumeScope<NewMessageEvent>> = eventChannel.receiveAsFlow()

    /**
     * The last query asked for. It is read after the suspending load to tell whether a newer query
     * arrived meanwhile.
     */
    private var query: ContactsQuery? = null

    fun dispatch(action: NewMessageAction) {
        // Each action runs in its own coroutine, so a slow search does not hold back a selection.
        // All of them are cancelled when the view model is cleared.
        viewModelScope.launch {
            // Row selections act only on ContactItem rows, by their address, and any other row
            // type is ignored.
            when (action) {
                is NewMessageAction.LoadContacts -> loadContacts(action.query)
                is NewMessageAction.SelectContact -> (action.contactRowItem as? ContactItem)?.let { fetch(it.address) }
                is NewMessageAction.StartConversation -> fetch(action.phoneNumber)
                is NewMessageAction.RemoveContact -> RemoveSelectedContactAction(action.contact, this@NewMessageViewModel).execute()
            }
        }
    }

    private suspend fun loadContacts(contactsQuery: ContactsQuery) {
        query = contactsQuery
        // Example: query A starts, then query B sets query. If A's load returns last, query is B,
        // so A's rows are dropped.
        val rows = getAddressableContacts(contactsQuery)
        // A newer query's own load shows its rows.
        if (query == contactsQuery) mutableState.update { it.copy(contactItems = rows) }
    }

    /**
     * Picked rows and typed numbers share this one path, which is built with both validators.
     */
    private suspend fun fetch(phoneNumber: String) =
        FetchSelectedContactAction(phoneNumber, this, getValidatedContactForMessaging, getValidatedSelectedDestinations)
            .execute()

    /** Sets the recipients, then shows their conversation. */
    fun updateState(update: NewMessageStateUpdate) {
        when (update) {
            is NewMessageStateUpdate.ContactsUpdated -> {
                mutableState.update { it.copy(selectedContacts = update.contacts) }
                // Launched after the state write, so the state already holds the new recipients
                // when the conversation work starts.
                viewModelScope.launch {
                    UpdateVisibleConversationAction(update.contacts, this@NewMessageViewModel, getGroupFromMembers, groupContactInfoConverter)
                        .execute()
                }
            }
        }
    }

    /** Hands [event] to the screen, what an action found as the screen's event for it. */
    fun emitEvent(event: NewMessageEvent) {
        // Events that are already screen events pass through unchanged in the else branch.
        val screenEvent = when (event) {
            is NewMessageEvent.ErrorMessage -> NewMessageEvent.ShowMessage(event.message)
            is NewMessageEvent.ShowDialog -> NewMessageEvent.ShowConfirm(
                event.dialogMessage, event.positiveButtonText, event.negativeButtonText, event.onPositiveButtonClick
            )
            is NewMessageEvent.SubscribePrompt -> null.also { Timber.i("Subscription %s: no subscription screen", event.product) }
            is NewMessageEvent.Empty -> NewMessageEvent.OpenNewConversation
            is NewMessageEvent.SingleContact -> NewMessageEvent.OpenContact(event.contact)
            // A group of new recipients has no stored conversation yet: it opens by their addresses.
            is NewMessageEvent.ConversationGroup ->
                NewMessageEvent.OpenAddresses(ConversationRecipientType.GROUP, event.groupContactInfo)
            else -> event
        }
        // A SubscribePrompt maps to null and is only logged. trySend never suspends, so this can
        // be called from non-suspending code.
        screenEvent?.let { eventChannel.trySend(ConsumeScope(it)) }
    }
}

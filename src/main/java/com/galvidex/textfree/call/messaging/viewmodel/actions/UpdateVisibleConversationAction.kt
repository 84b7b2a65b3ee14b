package com.galvidex.textfree.call.messaging.viewmodel.actions

import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.textfree.call.conversation.domain.converters.GroupContactInfoConverter
import com.galvidex.textfree.call.group.domain.usecases.GetGroupFromMembers
import com.galvidex.textfree.call.messaging.viewmodel.MessageAction2
import com.galvidex.textfree.call.messaging.viewmodel.NewMessageEvent
import com.galvidex.textfree.call.messaging.viewmodel.NewMessageViewModel

/**
 * Represents an action to update the visible conversation based on selected contacts.
 *
 * @property selectedContacts The list of [Contact] objects that are currently selected.
 * @property viewModel The [NewMessageViewModel] instance associated with the action.
 * @property getGroupFromMembers A use case to fetch a group based on its members' phone numbers.
 * @property groupContactInfoConverter A converter to transform [Contact] objects into group contact info.
 */
internal class UpdateVisibleConversationAction(
    private val selectedContacts: List<Contact>,
    private val viewModel: NewMessageViewModel,
    private val getGroupFromMembers: GetGroupFromMembers,
    private val groupContactInfoConverter: GroupContactInfoConverter,
) : MessageAction2 {

    /**
     * Executes the action to update the visible conversation based on the selected contacts.
     *
     * If there are no selected contacts, it posts an `Empty` event.
     * If there is only one selected contact, it posts a `SingleContact` event.
     * If there are multiple selected contacts, it fetches the group for the members' phone numbers and posts a `ConversationGroup` event with it and the members' group contact info.
     */
    override suspend fun execute() {
        // An empty selection posts Empty, and a single contact posts SingleContact without any
        // group lookup. Only two or more contacts reach the group branch.
        if (selectedContacts.isEmpty()) {
            viewModel.emitEvent(NewMessageEvent.Empty)
        } else if (selectedContacts.size == 1) {
            viewModel.emitEvent(NewMessageEvent.SingleContact(contact = selectedContacts.first()))
        } else {
            // The lookup uses E.164 numbers in selection order, the same order used for the member
            // details below.
            val memberList = selectedContacts.map { it.phoneNumberE164 }
            val group = getGroupFromMembers.invoke(phoneNumbers = memberList)
            // There is one converted entry per selected contact, so members and details stay
            // index-aligned with the selection.
            val memberDetailsList = selectedContacts.map { groupContactInfoConverter.convert(contact = it) }
            // The group is passed on as returned by the lookup. The details are copied into a new
            // ArrayList, so later changes to that list don't touch memberDetailsList.
            viewModel.emitEvent(
                NewMessageEvent.ConversationGroup(
                    group = group,
                    groupContactInfo = ArrayList(memberDetailsList),
                ),
            )
        }
    }
}

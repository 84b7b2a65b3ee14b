package com.galvidex.textfree.call.contacts.viewmodel.factories

import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import com.galvidex.textfree.call.calling.domain.usecases.GetValidatedContactForCalling
import com.galvidex.textfree.call.contacts.domain.usecase.GetAddressableContacts
import com.galvidex.textfree.call.contacts.domain.usecase.GetContactsAndFavorites
import com.galvidex.textfree.call.contacts.viewmodel.ContactsAction
import com.galvidex.textfree.call.contacts.viewmodel.ContactsIntent
import com.galvidex.textfree.call.contacts.viewmodel.ContactsViewModel
import com.galvidex.textfree.call.contacts.viewmodel.actions.ContactsAnalyticsAction
import com.galvidex.textfree.call.contacts.viewmodel.actions.ContactsListAction
import com.galvidex.textfree.call.contacts.viewmodel.actions.ContactsMessageAction
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging

import on.ContactsListRequest
import on.ContactsListType

import toothpick.InjectConstructor

/**
 * A factory for creating [ContactsAction]s based on the [ContactsIntent]s provided to the viewmodel.
 *
 * @property getValidatedContactForCalling Use case for preparing a contact for calling activity
 * @property getValidatedContactForMessaging Use case for preparing a contact for messaging activity
 * @property analyticsWrapper interface wrapper for sending analytics events
 */
@InjectConstructor
class ContactsActionFactory(
    private val getValidatedContactForCalling: GetValidatedContactForCalling,
    private val getValidatedContactForMessaging: GetValidatedContactForMessaging,
    private val analyticsWrapper: AnalyticsWrapper,
    private val getContactsAndFavorites: GetContactsAndFavorites,
    private val getAddressableContacts: GetAddressableContacts
) {

    /**
     * Create a [ContactsListAction] based on the [ContactsListRequest] provided to the viewmodel.
     *
     * @param request - The [ContactsListRequest] that was provided by the viewmodel
     * @param model - The [ContactsViewModel]
     */
    private fun createListAction(request: ContactsListRequest, model: ContactsViewModel): ContactsAction =
        when (request.listType) {
            // Both list types build the same ContactsListAction, and only the use case handed to
            // it differs, so that argument alone decides which contacts the request loads. This
            // when has no else branch, so a new list type will not compile until it gets a branch
            // here.
            ContactsListType.ALL_ADDRESSABLE_GROUPS_AND_CONTACTS -> ContactsListAction(request, model, getAddressableContacts)
            // Keep each use case paired with its own list type. Swapping them between these two
            // branches would not change the action that is built, only the data it lists.
            ContactsListType.ALL_CONTACTS_AND_FAVORITES -> ContactsListAction(request, model, getContactsAndFavorites)
        }

    /**
     * Create an [ContactsAction] based on the [ContactsIntent] provided to the viewmodel.
     *
     * @param intent - The [ContactsIntent] that was provided by the viewmodel
     * @return The [ContactsAction] associated to the [ContactsIntent] provided
     */
    fun createAction(intent: ContactsIntent, viewModel: ContactsViewModel): ContactsAction? =
        when (intent) {
            is ContactsIntent.ListIntent ->
                createListAction(intent.request, viewModel)

            is ContactsIntent.AnalyticsIntent ->
                ContactsAnalyticsAction(intent.contact, intent.address, viewModel, getValidatedContactForCalling, analyticsWrapper)

            is ContactsIntent.MessageIntent ->
                ContactsMessageAction(intent.contact, viewModel, getValidatedContactForMessaging)
            else -> null
        }
}

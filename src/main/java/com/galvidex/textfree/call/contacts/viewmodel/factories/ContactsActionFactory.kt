package com.galvidex.textfree.call.contacts.viewmodel.factories

import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import com.galvidex.textfree.call.calling.domain.usecases.GetValidatedContactForCalling
import com.galvidex.textfree.call.contacts.domain.usecase.GetAddressableContacts
import com.galvidex.textfree.call.contacts.domain.usecase.GetContactsAndFavorites
import com.galvidex.textfree.call.contacts.viewmodel.ContactsAction
import com.galvidex.textfree.call.contacts.viewmodel.ContactsIntent
import com.galvidex.textfree.call.contacts.viewmodel.ContactsViewModel
import com.galvidex.textfree.call.contacts.viewmodel.actions.ContactsListAction
import com.galvidex.textfree.call.contacts.viewmodel.actions.TextFreeValidatePhoneNumberForMessageAction
import com.galvidex.textfree.call.contacts.viewmodel.actions.ValidatePhoneNumberForCallAction
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging

import contactquery.ContactsQuery
import contactquery.ContactsQueryType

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
     * Create a [ContactsListAction] based on the [ContactsQuery] provided to the viewmodel.
     *
     * @param request - The [ContactsQuery] that was provided by the viewmodel
     * @param model - The [ContactsViewModel]
     */
    private fun createListAction(request: ContactsQuery, model: ContactsViewModel): ContactsAction =
        when (request.listType) {
            // Both list types build the same ContactsListAction, and only the use case handed to
            // it differs, so that argument alone decides which contacts the request loads. This
            // when has no else branch, so a new list type will not compile until it gets a branch
            // here.
            ContactsQueryType.ALL_ADDRESSABLE_GROUPS_AND_CONTACTS -> ContactsListAction(request, model, getAddressableContacts)
            // Keep each use case paired with its own list type. Swapping them between these two
            // branches would not change the action that is built, only the data it lists.
            ContactsQueryType.ALL_CONTACTS_AND_FAVORITES -> ContactsListAction(request, model, getContactsAndFavorites)
        }

    /**
     * Create an [ContactsAction] based on the [ContactsIntent] provided to the viewmodel.
     *
     * @param intent - The [ContactsIntent] that was provided by the viewmodel
     * @return The [ContactsAction] associated to the [ContactsIntent] provided
     */
    fun createAction(intent: ContactsIntent, viewModel: ContactsViewModel): ContactsAction? =
        when (intent) {
            is ContactsIntent.Refresh ->
                createListAction(intent.query, viewModel)

            is ContactsIntent.Call ->
                ValidatePhoneNumberForCallAction(intent.address, intent.userName, viewModel, getValidatedContactForCalling, analyticsWrapper)

            is ContactsIntent.Message ->
                TextFreeValidatePhoneNumberForMessageAction(intent.address, viewModel, getValidatedContactForMessaging)
            else -> null
        }
}

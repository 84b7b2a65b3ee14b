/*
 * Implements ContactExternalNavigation as a class that Toothpick builds through its annotated
 * constructor. It receives helpers for implicit intents, navigation, contact validation for
 * calling and for messaging, dialogs, emergency calls and starting conversations.
 */
package com.galvidex.common.navigation

import com.galvidex.base.coroutines.MainCoroutineScope
import com.galvidex.base.ui.dialog.DialogHelper
import com.galvidex.textfree.call.calling.domain.usecases.GetValidatedContactForCalling
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging
import com.galvidex.textfree.call.util.calling.EmergencyCallHandler
import com.galvidex.textfree.call.util.helpers.NavigationHelper
import com.galvidex.textfree.call.util.navigation.ConversationStarter
import com.galvidex.textfree.call.util.navigation.ImplicitIntentStarter

import kotlinx.coroutines.CoroutineDispatcher

import navigation.ContactExternalNavigation

import toothpick.InjectConstructor

/**
 * The constructor parameters are plain parameters rather than properties, so Kotlin makes them
 * visible only during construction. The dispatcher is the one bound under the MainCoroutineScope
 * qualifier.
 */
@InjectConstructor
class ContactExternalNavigationImpl(
    implicitIntentStarter: ImplicitIntentStarter,
    navigationHelper: NavigationHelper,
    getValidatedContactForCalling: GetValidatedContactForCalling,
    getValidatedContactForMessaging: GetValidatedContactForMessaging,
    dialogHelper: DialogHelper,
    emergencyCallHandler: EmergencyCallHandler,
    conversationStarter: ConversationStarter,
    @MainCoroutineScope mainDispatcher: CoroutineDispatcher
) : ContactExternalNavigation

package com.galvidex.textfree.call.app

import account.LocalAccountRepository
import com.galvidex.common.app.usersession.TextfreeLogoutListenerImpl
import com.galvidex.permissions.PermissionGrantedListener
import com.galvidex.textfree.call.conversation.presentation.normal.ContactsUpdateHandler
import com.galvidex.textfree.call.conversation.presentation.normal.NativeConversationContactsAdapter
import com.galvidex.textfree.call.util.InfobarPermissionGrantedListener
import com.galvidex.textfree.call.util.ui.minutes.TextfreeMinutesVisibilityChecker
import logout.LogoutListener
import toothpick.config.Module

/**
 * What the app's classes ask for that `common/app/CommonPingerToothpickModule` does not bind: the account repository
 * that the messages notification presenter's factory asks for, the listener that the permission requester tells
 * of granted permissions, the logout listener, the conversation view model's contacts update handler, the app's
 * check of whether minutes are shown (settings), and the composer's message sender factory (the app's
 * `MessageSenderBase` one) and fragment factory, and the flavour's notification manager with what it hands on.
 */
class AppBindingsModule : Module() {
    init {
        bind(account.AccountRepository::class.java).to(LocalAccountRepository::class.java)
        bind(PermissionGrantedListener::class.java).to(InfobarPermissionGrantedListener::class.java)
        bind(LogoutListener::class.java).to(TextfreeLogoutListenerImpl::class.java)
        bind(ContactsUpdateHandler::class.java).to(NativeConversationContactsAdapter::class.java)
        bind(com.galvidex.textfree.call.messages.sender.base.MessageSenderFactory::class.java)
            .toInstance(com.galvidex.textfree.call.messages.sender.base.MessageSenderBase.getFactory())
        bind(com.galvidex.textfree.call.conversation.contentcreation.view.ContentCreationFragmentFactory::class.java)
            .to(com.galvidex.textfree.call.conversation.contentcreation.view.TFContentCreationFragmentProvider::class.java)
        bind(minutes.MinutesVisibilityChecker::class.java).to(TextfreeMinutesVisibilityChecker::class.java)
        bind(com.galvidex.textfree.call.group.viewmodel.GroupDetailsAction::class.java)
            .to(com.galvidex.textfree.call.group.viewmodel.actions.MainGroupDetailsAction::class.java)
        bind(com.galvidex.textfree.call.notifications.PingerNotificationManager::class.java)
            .to(com.galvidex.textfree.call.notifications.TFNotificationManager::class.java)
        bind(com.galvidex.textfree.call.notifications.NotificationManagerType::class.java)
            .to(com.galvidex.textfree.call.notifications.TFNotificationManager::class.java)
        bind(websocket.WebSocketClient::class.java).toInstance(websocket.WebSocketClient())
        bind(resources.ResourcesProvider::class.java).toInstance(resources.ResourcesProvider())
        bind(preferences.NotificationPreferences::class.java).toInstance(preferences.NotificationPreferences())
        bind(logging.NotificationLogger::class.java).toInstance(logging.NotificationLogger())
    }
}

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
 * of granted permissions, the logout listener, the conversation view model's contacts update handler and the app's
 * check of whether minutes are shown (settings).
 */
class AppBindingsModule : Module() {
    init {
        bind(account.AccountRepository::class.java).to(LocalAccountRepository::class.java)
        bind(PermissionGrantedListener::class.java).to(InfobarPermissionGrantedListener::class.java)
        bind(LogoutListener::class.java).to(TextfreeLogoutListenerImpl::class.java)
        bind(ContactsUpdateHandler::class.java).to(NativeConversationContactsAdapter::class.java)
        bind(minutes.MinutesVisibilityChecker::class.java).to(TextfreeMinutesVisibilityChecker::class.java)
        bind(com.galvidex.textfree.call.group.viewmodel.GroupDetailsAction::class.java)
            .to(com.galvidex.textfree.call.group.viewmodel.actions.MainGroupDetailsAction::class.java)
    }
}

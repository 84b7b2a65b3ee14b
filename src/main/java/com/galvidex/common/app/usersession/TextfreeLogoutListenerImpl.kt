package com.galvidex.common.app.usersession

import logout.LogoutListener
import toothpick.InjectConstructor

@InjectConstructor
class TextfreeLogoutListenerImpl : LogoutListener {

    override fun invoke() {
    }
}

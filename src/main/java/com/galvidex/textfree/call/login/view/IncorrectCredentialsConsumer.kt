/*
 * Callback that ignores its scope and Boolean value and only asks the login fragment to show the
 * incorrect username and password dialog.
 */
package com.galvidex.textfree.call.login.view

import com.galvidex.base.util.ConsumeScope

internal class IncorrectCredentialsConsumer(
    private val fragment: LoginWithEmailFragment
) : (ConsumeScope<Boolean>, Boolean) -> Unit {

    override fun invoke(consume: ConsumeScope<Boolean>, value: Boolean) {
        fragment.showIncorrectUsernamePasswordErrorDialog()
    }
}

/*
 * Forwards each callback to the fragment's handleErrorInvalidCredentials, ignoring both the
 * consume scope and the Boolean value passed in.
 */
package com.galvidex.textfree.call.login.view

import com.galvidex.base.util.ConsumeScope

class InvalidCredentialsAction(private val fragment: LoginWithEmailFragment) : (ConsumeScope<Boolean>, Boolean) -> Unit {

    override fun invoke(scope: ConsumeScope<Boolean>, value: Boolean) {
        fragment.handleErrorInvalidCredentials()
    }

}

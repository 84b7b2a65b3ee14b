/*
 * Callback that takes credentials delivered from the password manager and starts a login with them
 * through the fragment's view model, ignoring the scope.
 */
package com.galvidex.textfree.call.login.view

import com.galvidex.base.util.ConsumeScope
import com.galvidex.common.credential.entities.PasswordManagerUserCredentials

internal class CredentialsLoginConsumer(
    private val fragment: LoginWithEmailFragment
) : (ConsumeScope<PasswordManagerUserCredentials>, PasswordManagerUserCredentials) -> Unit {

    override fun invoke(
        consume: ConsumeScope<PasswordManagerUserCredentials>,
        userCredentials: PasswordManagerUserCredentials
    ) {
        // Username and password are passed on unchanged, with no checks at this step.
        fragment.loginWithEmailViewModel.performLogin(userCredentials.username, userCredentials.password)
    }
}

package com.galvidex.textfree.call.login

import com.galvidex.common.credential.entities.PasswordManagerUserCredentials
import credentials.CredentialsStore
import javax.inject.Inject

/**
 * Reads the credential the password manager keeps for this app: the credential, or the exception
 * that says why there is none.
 */
class LoginWithPasswordManagerUseCase @Inject constructor(
    private val credentialsStore: CredentialsStore
) {

    fun execute(): Pair<PasswordManagerUserCredentials?, Exception?> {
        val credentials = credentialsStore.read()
            ?: return null to NoSuchElementException("No credential saved in the password manager")
        return credentials to null
    }
}

package com.galvidex.common.credential.usecase

import com.galvidex.common.credential.entities.PasswordManagerUserCredentials
import credentials.CredentialsStore
import javax.inject.Inject

/**
 * Removes a credential from the password manager, so that it is not offered again.
 */
class DeletePasswordManagerCredentialsUseCase @Inject constructor(
    private val credentialsStore: CredentialsStore
) {

    fun execute(credentials: PasswordManagerUserCredentials) {
        credentialsStore.delete(credentials)
    }
}

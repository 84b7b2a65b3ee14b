/*
 * Saves credentials on the injected dispatcher and reports the outcome as a pair rather than
 * throwing.
 */
package com.galvidex.textfree.call.registration.domain.usecases

import com.galvidex.common.credential.entities.PasswordManagerUserCredentials
import com.galvidex.common.store.preferences.persistent.PersistentApplicationPreferences
import credentials.CredentialsStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Saves the user's log-in in the password manager, off the main thread; the exception, if saving
 * failed.
 */
class StoreLocalCredentialsUseCase(
    private val credentialsStore: CredentialsStore,
    private val dispatcher: CoroutineDispatcher,
    private val persistentApplicationPreferences: PersistentApplicationPreferences,
) {

    suspend fun execute(credentials: PasswordManagerUserCredentials): Pair<Unit?, Exception?> =
        withContext(dispatcher) {
            try {
                // A save that returns normally gives Unit paired with null.
                credentialsStore.save(credentials) to null
            } catch (e: Exception) {
                // Any Exception from save becomes null paired with that exception, while a
                // Throwable that is not an Exception still propagates.
                null to e
            }
        }
}

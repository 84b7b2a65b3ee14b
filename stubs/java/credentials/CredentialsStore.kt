// Stand-in: the password manager (Google credentials / SmartLock), a sign-in service not to be had here. It keeps
// the credentials saved to it in memory while the process runs; it holds none until a caller saves one.
package credentials

import com.galvidex.common.credential.entities.PasswordManagerUserCredentials
import javax.inject.Inject

class CredentialsStore @Inject constructor() {

    /** The credential saved last, or null when none is saved. */
    fun read(): PasswordManagerUserCredentials? = synchronized(saved) { saved.lastOrNull() }

    /** Saves the credential, replacing one saved before for the same user. */
    fun save(credentials: PasswordManagerUserCredentials) = synchronized(saved) {
        saved.removeAll { it.username == credentials.username }
        saved.add(credentials)
        Unit
    }

    fun delete(credentials: PasswordManagerUserCredentials) = synchronized(saved) {
        saved.removeAll { it.username == credentials.username }
        Unit
    }

    companion object {
        private val saved = mutableListOf<PasswordManagerUserCredentials>()

        /** Empties the store, as on a device without saved credentials. */
        @JvmStatic
        fun clear() = synchronized(saved) { saved.clear() }
    }
}

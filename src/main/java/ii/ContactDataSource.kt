package ii

import com.galvidex.common.db.main.MessagingDatabase
import javax.inject.Inject

/**
 * Writes the names of the app's contact addresses (the messaging database's contact_addresses).
 */
class ContactDataSource @Inject constructor(
    private val messagingDatabase: MessagingDatabase,
) {

    /** Gives the address's row the name; returns the rows changed (0 for an unknown address). */
    fun updateName(addressE164: String, name: String): Int =
        messagingDatabase.openHelper.writableDatabase.compileStatement(
            "UPDATE contact_addresses SET serverFirstName = ?, serverLastName = NULL WHERE addressE164 = ?"
        ).use {
            it.bindString(1, name)
            it.bindString(2, addressE164)
            it.executeUpdateDelete()
        }
}

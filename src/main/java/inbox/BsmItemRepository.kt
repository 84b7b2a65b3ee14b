/*
 * Deletes a brand's messages from the BSM database's bsm_message table inside a Room transaction.
 */
package inbox

import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import javax.inject.Inject

/** The brand messages of the BSM database. */
class BsmItemRepository @Inject constructor(private val database: BSMRoomDatabase) {

    fun deleteMessagesOfBrand(brandBackendId: String) = database.runInTransaction {
        // Matches thread_id against the brand's backend id, so all that brand's rows go in one
        // statement.
        database.openHelper.writableDatabase.delete("bsm_message", "thread_id = ?", arrayOf(brandBackendId))
    }
}

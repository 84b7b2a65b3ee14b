/*
 * Writes to the BSM Room database's bsm_brand and bsm_message tables with plain SQLite calls on
 * its writable database.
 */
package inbox

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import javax.inject.Inject

/** The brands (threads) of the BSM database. */
class BsmItemLocalStore @Inject constructor(private val database: BSMRoomDatabase) {

    fun deleteBrand(backendId: String) = database.runInTransaction {
        // Removes every bsm_brand row with that backend_id; with no match nothing is deleted.
        database.openHelper.writableDatabase.delete("bsm_brand", "backend_id = ?", arrayOf(backendId))
    }

    fun updateBrazeData(messageBackendId: String, brazeMetadata: String) {
        // Overwrites appboy_metadata on the message rows with that backend_id; with no match the
        // update changes no row.
        database.openHelper.writableDatabase.update(
            "bsm_message", SQLiteDatabase.CONFLICT_NONE,
            ContentValues().apply { put("appboy_metadata", brazeMetadata) },
            "backend_id = ?", arrayOf(messageBackendId),
        )
    }
}

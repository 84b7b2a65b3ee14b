package inbox

import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import javax.inject.Inject

/** The brands (threads) of the BSM database. */
class BsmItemLocalStore @Inject constructor(private val database: BSMRoomDatabase) {

    fun deleteBrand(backendId: String) {
        database.openHelper.writableDatabase.delete("bsm_brand", "backend_id = ?", arrayOf(backendId))
    }
}

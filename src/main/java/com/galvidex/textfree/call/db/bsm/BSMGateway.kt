package com.galvidex.textfree.call.db.bsm

import bsminfo.BsmInfo
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.common.bsms.db.entities.BSMInfoEntity
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's access to the brand-message database (bsm_db): the info bars the app adds itself.
 */
@Singleton
class BSMGateway @Inject constructor(
    private val bsmRoomDatabase: BSMRoomDatabase
) {

    /** Stores the bar, in place of one with the same client id; true when a row was written. */
    fun insertBsmInfo(bsmInfo: BsmInfo): Boolean = bsmRoomDatabase.bsmInfoDao().insertInfo(
        BSMInfoEntity(
            backendId = bsmInfo.clientUniqueId,
            message = bsmInfo.text,
            ctaText = bsmInfo.ctaText,
            ctaUrl = bsmInfo.ctaUrl,
            priority = bsmInfo.priority,
            displayDuration = bsmInfo.durationMinutes,
            timestamp = bsmInfo.timestamp,
            expireTimestamp = bsmInfo.expireTimestamp,
            reportOnAppBoy = bsmInfo.reportOnAppBoy,
            isDismissible = bsmInfo.isDismissible
        )
    ) != -1L

    /** Whether a bar with this client id is stored and not expired. */
    fun hasInfoBar(clientUniqueId: String): Boolean =
        bsmRoomDatabase.bsmInfoDao().getActiveInfo(System.currentTimeMillis()).any { it.backendId == clientUniqueId }

    fun deleteInfoBar(clientUniqueId: String) {
        bsmRoomDatabase.bsmInfoDao().deleteByBackendId(clientUniqueId)
    }

    /** The local file of a brand message's media (bsm_message.media_path); null when it has none. */
    fun getLocalVideoPath(messageId: Long): String? =
        bsmRoomDatabase.openHelper.readableDatabase
            .query("SELECT media_path FROM bsm_message WHERE _id = ?", arrayOf<Any>(messageId))
            .use { if (it.moveToFirst()) it.getString(0) else null }

    /**
     * Brand messages keep no upload or download state of their own in this database, so there is
     * nothing to reset here.
     */
    fun resetVideoItemStates() {
    }
}

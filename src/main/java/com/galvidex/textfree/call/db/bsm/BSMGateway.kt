package com.galvidex.textfree.call.db.bsm

import bsm.BsmMessageItem
import bsminfo.BsmInfo
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.common.bsms.db.entities.BSMInfoEntity
import com.galvidex.common.bsms.db.entities.BSMMessageEntity
import com.galvidex.common.bsms.db.entities.BSMThreadEntity
import com.galvidex.pingerrestrequest.bsms.model.BSMBrandObject
import com.galvidex.textfree.call.communications.BsmSaveCallback
import com.galvidex.textfree.call.communications.BsmUpdateCallback
import com.galvidex.utilities.date.PingerDateUtils
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's access to the brand-message database (bsm_db): the info bars the app adds itself.
 */
@Singleton
class BSMGateway @Inject constructor(
    private val bsmRoomDatabase: BSMRoomDatabase,
    private val pingerDateUtils: PingerDateUtils
) {

    /**
     * Stores the brands (a stored brand keeps its row); returns the one named [pendingBrandName],
     * the brand of a pending notification, when it came.
     */
    fun saveBrands(callback: BsmSaveCallback, brands: List<BSMBrandObject>, pendingBrandName: String?): BSMBrandObject? {
        val dao = bsmRoomDatabase.bsmMessageDao()
        bsmRoomDatabase.runInTransaction {
            for (brand in brands) {
                dao.insertBrand(
                    BSMThreadEntity(
                        id = dao.getBrand(brand.id)?.id,
                        backendId = brand.id,
                        name = brand.name,
                        pictureUrl = brand.pictureURL,
                        timestamp = pingerDateUtils.getTimeInMillis(brand.time)
                    )
                )
            }
        }
        callback.onSaved(brands.size)
        return brands.firstOrNull { pendingBrandName != null && it.name == pendingBrandName }
    }

    /** Stores the messages, unread, in their brands' threads. */
    fun saveMessages(callback: BsmUpdateCallback, messages: List<BsmMessageItem>) {
        val dao = bsmRoomDatabase.bsmMessageDao()
        bsmRoomDatabase.runInTransaction {
            for (item in messages) {
                dao.insertMessage(
                    BSMMessageEntity(
                        backendId = item.messageId,
                        threadId = item.brandId,
                        status = 1,
                        inboxPreviewText = item.inboxPreviewText,
                        message = item.message,
                        mediaUrl = item.mediaURL,
                        mediaClickUrl = item.mediaClickURL,
                        timestamp = item.time,
                        displayDuration = item.displayDuration,
                        expireTimestamp = item.expireTime
                    )
                )
            }
        }
        callback.onSaved(messages.size)
    }

    /** Stores the bar, in place of one with the same client id; true when a row was written. */
    fun insertBsmInfo(bsmInfo: BsmInfo): Boolean = bsmRoomDatabase.bsmInfoDao().insertInfo(
        BSMInfoEntity(
            backendId = bsmInfo.backEndId,
            message = bsmInfo.message,
            ctaText = bsmInfo.ctaText,
            ctaUrl = bsmInfo.ctaUrl,
            priority = bsmInfo.priority,
            displayDuration = bsmInfo.displayDuration,
            timestamp = bsmInfo.timestamp,
            expireTimestamp = bsmInfo.expireTimestamp,
            reportOnAppBoy = bsmInfo.isReportOnAppBoy,
            isDismissible = bsmInfo.isDismissible,
            brazeMetadata = bsmInfo.brazeMetadataJsonString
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

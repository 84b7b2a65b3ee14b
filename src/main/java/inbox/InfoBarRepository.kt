/*
 * Reads, adds and removes info bars in the BSM database's bsm_info table. observeActiveInfoBars
 * emits a snapshot of the bars active at the current time, converted to BsmInfo, on the IO
 * dispatcher. createInfoBar and deleteInfoBar write through the same DAO on the caller's thread.
 */
package inbox

import com.galvidex.common.bsms.db.entities.BSMInfoEntity
import bsm.BsmInfo
import com.galvidex.base.coroutines.CoroutineDispatcherProvider
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.utilities.time.SystemTimeProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import priority.BsmPriority

/** The info bars of the BSM database (`bsm_info`) that have not expired. */
class InfoBarRepository @Inject constructor(
    private val database: BSMRoomDatabase,
    private val systemTimeProvider: SystemTimeProvider,
    private val dispatcherProvider: CoroutineDispatcherProvider,
) {
    /**
     * Emits once and completes; a new collection reruns the query with a fresh time, so later
     * table changes show only then.
     */
    fun observeActiveInfoBars(): Flow<List<BsmInfo>> = flow {
        // Missing columns get defaults: a priority number matching no BsmPriority, say 7, becomes
        // LOW; a missing dismissible flag makes the bar closable; a missing timestamp or id sorts
        // as 0.
        emit(database.bsmInfoDao().getActiveInfo(systemTimeProvider.currentTimeMillis()).map { info ->
            BsmInfo(
                id = info.backendId,
                category = CATEGORY,
                message = info.message,
                actionText = info.ctaText,
                actionUri = info.ctaUrl,
                priority = BsmPriority.entries.firstOrNull { it.priorityInt == info.priority } ?: BsmPriority.LOW,
                isClosable = info.isDismissible ?: true,
                createdAt = info.timestamp ?: 0L,
                secondarySortKey = info.timestamp ?: 0L,
                tertiarySortKey = info.id ?: 0L,
            )
        })
    }.flowOn(dispatcherProvider.io)

    /** Saves the app's own bar [id] showing [message] (no action, closable), replacing any bar of that id. */
    fun createInfoBar(id: String, message: String) {
        // Empty action text and url leave the bar with no action; the timestamp records when it
        // was created.
        database.bsmInfoDao().insertInfo(
            BSMInfoEntity(backendId = id, message = message, ctaText = "", ctaUrl = "", timestamp = systemTimeProvider.currentTimeMillis()),
        )
    }

    fun deleteInfoBar(id: String) {
        // Matches on backend id, the same id createInfoBar stores.
        database.bsmInfoDao().deleteByBackendId(id)
    }

    companion object {
        /**
         * Category given to every bar this repository reads.
         */
        const val CATEGORY = "bsm"
    }
}

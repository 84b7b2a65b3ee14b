/*
 * Sums the unread counts of all new_thread rows on the injected dispatcher, giving the badge
 * total.
 */
package com.galvidex.textfree.call.badge.domain.usecases

import com.galvidex.common.db.main.MainDatabase
import com.galvidex.base.coroutines.Dispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Counts what the app's badge shows: the unread items of all threads. */
class UpdateBadgeCounter @Inject constructor(
    private val mainDatabase: MainDatabase,
    @Dispatcher private val coroutineDispatcher: CoroutineDispatcher,
) {
    suspend fun countBadges(): Int = withContext(coroutineDispatcher) {
        // SUM over no rows is NULL, so IFNULL turns it into 0; rows with 2, 0 and 3 unread give 5,
        // and use closes the cursor.
        mainDatabase.openHelper.readableDatabase.query("SELECT IFNULL(SUM(unread_count), 0) FROM new_thread")
            .use { if (it.moveToFirst()) it.getInt(0) else 0 }
    }
}

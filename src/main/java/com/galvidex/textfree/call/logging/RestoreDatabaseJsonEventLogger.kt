/*
 * Writes how a database restore ended as one-line JSON events through PingerLogger.info, each with
 * its duration in milliseconds.
 */
package com.galvidex.textfree.call.logging

import com.galvidex.common.logger.PingerLogger
import com.galvidex.textfree.call.db.IntegrityStatus
import javax.inject.Inject

/**
 * Logs how restoring the main database from its backup went.
 */
class RestoreDatabaseJsonEventLogger @Inject constructor(private val pingerLogger: PingerLogger) {
    /**
     * retrieveItemsSince and the duration go in unquoted, as JSON numbers.
     */
    fun logRestoreSuccess(retrieveItemsSince: Long, durationMillis: Long) =
        pingerLogger.info("{\"event\":\"db_restore_success\",\"retrieve_items_since\":$retrieveItemsSince,\"duration\":$durationMillis}")

    fun logRestoreFailure(reason: String, durationMillis: Long) =
        pingerLogger.info("{\"event\":\"db_restore_failure\",\"reason\":\"$reason\",\"duration\":$durationMillis}")

    /**
     * Shares the db_restore_failure event with logRestoreFailure; the reason here is the
     * IntegrityStatus's string form.
     */
    fun logIntegrityCheckFailure(integrityStatus: IntegrityStatus, durationMillis: Long) =
        pingerLogger.info("{\"event\":\"db_restore_failure\",\"reason\":\"$integrityStatus\",\"duration\":$durationMillis}")
}

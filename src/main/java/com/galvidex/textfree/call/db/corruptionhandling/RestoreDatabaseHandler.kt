/*
 * Tries to recover a corrupted communications database by copying a stored backup back into place,
 * as one link in a chain of CommunicationsDbCorruptionDao handlers. handleCorruption checks the
 * backup's integrity, hands it to the file handler to install at the live database path, moves the
 * sync point back to when the backup was taken, and asks the communications model to sync. Timings
 * and outcomes go to the JSON event logger. If the backup fails its check or the copy fails, the
 * same contact item is passed to the handler set through setNextHandler, if there is one.
 */
package com.galvidex.textfree.call.db.corruptionhandling

import android.app.Application
import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences
import com.galvidex.textfree.call.communications.PingerCommunicationsModel
import com.galvidex.textfree.call.db.DatabaseIntegrityChecker
import com.galvidex.textfree.call.db.IntegrityStatus
import com.galvidex.textfree.call.db.backup.BackupDatabasePathProvider
import com.galvidex.textfree.call.db.backup.DatabaseFileHandler
import com.galvidex.textfree.call.logging.RestoreDatabaseJsonEventLogger
import com.galvidex.utilities.providers.FileProvider
import com.galvidex.utilities.time.SystemTimeProvider
import corruption.CommunicationsDbCorruptionDao
import java.util.logging.Level
import javax.inject.Inject
import model.ContactItem
import toothpick.Lazy

class RestoreDatabaseHandler @Inject constructor(
    private val appContext: Application,
    private val pingerLogger: PingerLogger,
    private val systemTimeProvider: SystemTimeProvider,
    private val fileProvider: FileProvider,
    private val backupDatabasePathProvider: BackupDatabasePathProvider,
    private val databaseFileHandler: DatabaseFileHandler,
    private val persistentCommunicationPreferences: PersistentCommunicationPreferences,
    private val databaseIntegrityChecker: DatabaseIntegrityChecker,
    private val restoreDatabaseJsonEventLogger: RestoreDatabaseJsonEventLogger,
    private val pingerCommunicationsModel: Lazy<PingerCommunicationsModel>,
) : CommunicationsDbCorruptionDao {

    /**
     * Set by the chain builder. When it is null this is the last link, so a failed restore ends
     * the handling.
     */
    private var nextHandler: CommunicationsDbCorruptionDao? = null

    override fun handleCorruption(contactItem: ContactItem) {
        pingerLogger.log(Level.INFO, "DbBackup-RestoreDatabaseHandler: start handling")
        // Start of the timed span. Each logged duration is the current time minus this value, so a
        // restore that takes 1.2 seconds is logged as 1200.
        val startTime = systemTimeProvider.currentTimeMillis()
        val backupFile = fileProvider.getFile(backupDatabasePathProvider.getBackupDatabasePath())
        val integrityStatus = databaseIntegrityChecker.checkIntegrity(backupFile)
        // Any status other than OK takes the else branch, which deletes the backup file and moves
        // on to the next handler.
        if (integrityStatus == IntegrityStatus.OK) {
            val commons = appContext.getDatabasePath("textfree").path
            if (databaseFileHandler.backupDatabase(backupFile, commons)) {
                // Moves the sync point back to the backed-up timestamp, so items newer than the
                // backup can be fetched again. It is set before requestSync, so the sync requested
                // next sees it.
                persistentCommunicationPreferences.setRetrieveItemsSince(persistentCommunicationPreferences.getBackedUpSince())
                // Lazy defers creating the communications model until a restore has actually
                // succeeded.
                pingerCommunicationsModel.get().requestSync()
                restoreDatabaseJsonEventLogger.logRestoreSuccess(
                    persistentCommunicationPreferences.getRetrieveItemsSince(),
                    systemTimeProvider.currentTimeMillis() - startTime
                )
                pingerLogger.log(Level.INFO, "DbBackup-RestoreDatabaseHandler: restore was successful, starting retrieving items since: ${persistentCommunicationPreferences.getRetrieveItemsSince()}")
            } else {
                restoreDatabaseJsonEventLogger.logRestoreFailure(
                    "copy_backup_file_failed",
                    systemTimeProvider.currentTimeMillis() - startTime
                )
                pingerLogger.log(Level.INFO, "DbBackup-RestoreDatabaseHandler: error while copying backup db")
                // Here the backup passed its check but could not be copied, so the file is kept
                // and the next handler takes over.
                nextHandler?.handleCorruption(contactItem)
            }
        } else {
            // The delete result is only used in the log line; a failed delete does not stop the
            // chain.
            val wasDeleted = backupFile.delete()
            restoreDatabaseJsonEventLogger.logIntegrityCheckFailure(integrityStatus, systemTimeProvider.currentTimeMillis() - startTime)
            pingerLogger.log(Level.INFO, "DbBackup-RestoreDatabaseHandler: backup db integrity is not ok, backup file deleted: $wasDeleted")
            nextHandler?.handleCorruption(contactItem)
        }
    }

    fun setNextHandler(communicationsDbCorruptionDao: CommunicationsDbCorruptionDao?) {
        nextHandler = communicationsDbCorruptionDao
    }

    fun getNextHandler(): CommunicationsDbCorruptionDao? = nextHandler
}

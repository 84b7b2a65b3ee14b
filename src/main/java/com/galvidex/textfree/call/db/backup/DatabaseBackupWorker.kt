/*
 * Runs as a WorkManager job that copies the app's "textfree" database file to a backup path.
 * Dependencies are field-injected inside doWork, and then the file handler makes the copy and the
 * result is logged. Only a successful copy moves the stored backup timestamp into the
 * backed-up-since preference.
 */
package com.galvidex.textfree.call.db.backup

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences
import com.galvidex.utilities.file.FileHandler

import java.util.logging.Level

import javax.inject.Inject

import toothpick.Toothpick

class DatabaseBackupWorker(private val appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    @Inject
    lateinit var backupDatabasePathProvider: BackupDatabasePathProvider

    @Inject
    lateinit var databaseFileHandler: DatabaseFileHandler

    @Inject
    lateinit var persistentCommunicationPreferences: PersistentCommunicationPreferences

    @Inject
    lateinit var fileHandler: FileHandler

    @Inject
    lateinit var pingerLogger: PingerLogger

    override fun doWork(): Result {
        // This must run before any field is read, because the lateinit fields throw while they are
        // still unset.
        Toothpick.inject(this, Toothpick.openScope(appContext))
        val wasDbBackupSuccessful = databaseFileHandler.backupDatabase(appContext.getDatabasePath("textfree"), backupDatabasePathProvider.getBackupDatabasePath())
        pingerLogger.log(Level.INFO, "DatabaseBackupWorker: wasDbBackupSuccessful: " + wasDbBackupSuccessful)
        return if (wasDbBackupSuccessful) {
            // The stored backup timestamp becomes the backed-up-since value. A failed copy leaves
            // that value unchanged and ends the work as failed.
            persistentCommunicationPreferences.setBackedUpSince(persistentCommunicationPreferences.getBackupTimestamp())
            pingerLogger.log(Level.INFO, "DatabaseBackupWorker: backed up since: " + persistentCommunicationPreferences.getBackedUpSince())
            Result.success()
        } else {
            Result.failure()
        }
    }
}

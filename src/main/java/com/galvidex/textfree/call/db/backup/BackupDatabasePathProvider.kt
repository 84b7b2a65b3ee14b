package com.galvidex.textfree.call.db.backup

import android.app.Application
import java.io.File
import javax.inject.Inject

/**
 * Where the copy of the main database ("textfree") is kept: a backup folder in the app's files,
 * away from the databases folder, so that a corrupt database and its copy are not one file.
 */
class BackupDatabasePathProvider @Inject constructor(private val application: Application) {

    fun getBackupDatabasePath(): String = File(File(application.filesDir, "backup"), "textfree").path
}

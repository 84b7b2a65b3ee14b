package com.galvidex.utilities.file

/**
 * File operations of the app. DatabaseBackupWorker is handed one and calls none of them yet.
 */
open class FileHandler

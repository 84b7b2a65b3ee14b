package com.galvidex.utilities.file

/**
 * File operations of the app. DatabaseBackupWorker is injected with one and calls none of its members.
 */
open class FileHandler

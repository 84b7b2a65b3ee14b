package com.galvidex.textfree.call.db.corruptionhandling

import com.galvidex.common.logger.PingerLogger
import corruption.CommunicationsDbCorruptionDao
import java.util.logging.Level
import javax.inject.Inject
import model.ContactItem

/**
 * Records what is known of the corruption (the database and its file's size) for the logs that
 * are uploaded, and hands it on.
 */
class AutoUploadDbCorruptionInfoHandler @Inject constructor(
    private val appContext: android.app.Application,
    private val pingerLogger: PingerLogger,
) : CommunicationsDbCorruptionDao {
    private var nextHandler: CommunicationsDbCorruptionDao? = null

    override fun handleCorruption(contactItem: ContactItem) {
        val file = appContext.getDatabasePath(contactItem.databaseName)
        pingerLogger.log(Level.INFO, "DbCorruption info: ${file.path}, ${file.length()} bytes")
        nextHandler?.handleCorruption(contactItem)
    }

    fun setNextHandler(communicationsDbCorruptionDao: CommunicationsDbCorruptionDao?) {
        nextHandler = communicationsDbCorruptionDao
    }
}

/*
 * Logs a database corruption at SEVERE with the database's name, then passes the same item to the
 * next link when one is set.
 */
package com.galvidex.textfree.call.db.corruptionhandling

import com.galvidex.common.logger.PingerLogger
import corruption.CommunicationsDbCorruptionDao
import java.util.logging.Level
import javax.inject.Inject
import model.ContactItem

/**
 * First link of the chain: logs the corruption and hands it on.
 */
class LogDbCorruptionHandler @Inject constructor(private val pingerLogger: PingerLogger) : CommunicationsDbCorruptionDao {
    /**
     * Null until setNextHandler is called; while null the chain stops here after logging.
     */
    private var nextHandler: CommunicationsDbCorruptionDao? = null

    override fun handleCorruption(contactItem: ContactItem) {
        pingerLogger.log(Level.SEVERE, "DbCorruption: ${contactItem.databaseName} is corrupt")
        nextHandler?.handleCorruption(contactItem)
    }

    /**
     * Passing null cuts the chain after this link.
     */
    fun setNextHandler(communicationsDbCorruptionDao: CommunicationsDbCorruptionDao?) {
        nextHandler = communicationsDbCorruptionDao
    }
}

/*
 * Entry point for reporting a corrupted database: it logs a warning, then hands the contact item
 * to TextfreeDbCorruptionChain, which starts at its first handler.
 */
package com.galvidex.textfree.call.db.textfree

import com.galvidex.common.logger.PingerLogger
import com.galvidex.textfree.call.db.corruptionhandling.textfree.TextfreeDbCorruptionChain
import java.util.logging.Level
import javax.inject.Inject
import model.ContactItem

class TextfreeDatabaseErrorHandler @Inject constructor(
    private val textfreeDbCorruptionChain: TextfreeDbCorruptionChain,
    private val pingerLogger: PingerLogger,
) {

    fun reportCorruption(contactItem: ContactItem) {
        pingerLogger.log(Level.WARNING, "TextfreeDatabaseErrorHandler: corruption detected")
        textfreeDbCorruptionChain.handleCorruption(contactItem)
    }
}

/*
 * Fixes the order in which database-corruption handlers run: logging, then auto-upload of
 * corruption info, then restore from backup, then entering startup mode. The links are wired once
 * in init, so the chain is ready as soon as the object is injected. handleCorruption always enters
 * at the logging handler, and later links run only if earlier ones pass the contact item on.
 */
package com.galvidex.textfree.call.db.corruptionhandling.textfree

import com.galvidex.textfree.call.db.corruptionhandling.AutoUploadDbCorruptionInfoHandler
import com.galvidex.textfree.call.db.corruptionhandling.EnterStartupModeHandler
import com.galvidex.textfree.call.db.corruptionhandling.LogDbCorruptionHandler
import com.galvidex.textfree.call.db.corruptionhandling.RestoreDatabaseHandler
import javax.inject.Inject
import model.ContactItem

class TextfreeDbCorruptionChain @Inject constructor(
    private val logDbCorruptionHandler: LogDbCorruptionHandler,
    autoUploadDbCorruptionInfoHandler: AutoUploadDbCorruptionInfoHandler,
    restoreDatabaseHandler: RestoreDatabaseHandler,
    enterStartupModeHandler: EnterStartupModeHandler,
) {

    init {
        logDbCorruptionHandler.setNextHandler(autoUploadDbCorruptionInfoHandler)
        autoUploadDbCorruptionInfoHandler.setNextHandler(restoreDatabaseHandler)
        restoreDatabaseHandler.setNextHandler(enterStartupModeHandler)
    }

    fun handleCorruption(contactItem: ContactItem) {
        logDbCorruptionHandler.handleCorruption(contactItem)
    }
}

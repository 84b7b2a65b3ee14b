/*
 * Ends the corruption chain: it logs, marks a startup sync as pending in the persistent
 * preferences and asks the communications model to sync. It has no next link, so nothing runs
 * after it.
 */
package com.galvidex.textfree.call.db.corruptionhandling

import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.store.preferences.persistent.PersistentCommunicationPreferences
import com.galvidex.textfree.call.communications.PingerCommunicationsModel
import corruption.CommunicationsDbCorruptionDao
import java.util.logging.Level
import javax.inject.Inject
import model.ContactItem
import toothpick.Lazy

/**
 * Last link: with no backup to restore, the communications are loaded anew by the startup sync.
 */
class EnterStartupModeHandler @Inject constructor(
    private val pingerLogger: PingerLogger,
    private val persistentCommunicationPreferences: PersistentCommunicationPreferences,
    private val pingerCommunicationsModel: Lazy<PingerCommunicationsModel>,
) : CommunicationsDbCorruptionDao {

    override fun handleCorruption(contactItem: ContactItem) {
        pingerLogger.log(Level.INFO, "DbCorruption: entering startup mode")
        // The pending flag is stored before the sync is requested, so it is already set when the
        // sync starts.
        persistentCommunicationPreferences.setStartupPending(true)
        // Through Lazy, the model is only built when a corruption reaches this link.
        pingerCommunicationsModel.get().requestSync()
    }
}

package corruption

import model.ContactItem

/**
 * A link of the chain that handles a corrupt communications database.
 */
interface CommunicationsDbCorruptionDao {
    fun handleCorruption(contactItem: ContactItem)
}

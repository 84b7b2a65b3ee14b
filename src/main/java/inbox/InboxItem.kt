package inbox

/**
 * A line of the inbox list. [itemId] tells the lines apart.
 */
abstract class InboxItem {
    abstract val itemId: String

    /** The kind of line: broadcast lines can't be swiped away. */
    abstract val type: InboxItemType

    enum class InboxItemType { CONVERSATION, BSM, BROADCAST }
}

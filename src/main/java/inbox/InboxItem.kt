package inbox

/**
 * A line of the inbox list. [itemId] tells the lines apart.
 */
abstract class InboxItem {
    abstract val itemId: String
}

package conversationitems

/** A row of the conversation's list. */
interface ComposeItem

/** The separator above the first item of a day, reading [label]. */
data class DayItemType(val label: String) : ComposeItem

/** Empty space of [height] dp. */
data class SpacerItemType(val height: Float) : ComposeItem

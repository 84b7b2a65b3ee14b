package bsm

import priority.BsmPriority

/**
 * An info bar shown above the inbox list (from the server's brand messages or made by the app).
 * Bars sort by [priority], then [secondarySortKey], then [tertiarySortKey].
 */
data class BsmInfo(
    val id: String,
    val category: String,
    val message: String,
    val actionText: String,
    val actionUri: String,
    val priority: BsmPriority,
    val isClosable: Boolean,
    val createdAt: Long,
    val secondarySortKey: Long,
    val tertiarySortKey: Long,
)

package bsm

/**
 * A brand message as bsm_db stores it: times in epoch milliseconds, [displayDuration] in minutes.
 */
data class BsmMessageItem(
    val brandId: String,
    val messageId: String,
    val inboxPreviewText: String?,
    val message: String?,
    val mediaURL: String?,
    val mediaClickURL: String?,
    val displayDuration: Int,
    val time: Long,
    val expireTime: Long,
)

package bsminfo

/**
 * An info bar as bsm_info stores it: its backend (or client) id, text, call to action, priority, how
 * long it is shown (minutes), when it starts and ends, whether it is reported to Braze and can be
 * closed, and its Braze metadata.
 */
data class BsmInfo @JvmOverloads constructor(
    val backEndId: String,
    val message: String,
    val ctaText: String,
    val ctaUrl: String,
    val priority: Int,
    val displayDuration: Int,
    val timestamp: Long,
    val expireTimestamp: Long,
    val isReportOnAppBoy: Boolean,
    val isDismissible: Boolean,
    val brazeMetadataJsonString: String? = null,
)

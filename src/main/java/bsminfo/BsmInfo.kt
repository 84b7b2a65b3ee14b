package bsminfo

/**
 * An info bar as the app stores it: its client id, text, call to action, priority, how long it is
 * shown (minutes), when it starts and ends, and whether it is reported to Braze and can be closed.
 */
data class BsmInfo(
    val clientUniqueId: String,
    val text: String,
    val ctaText: String,
    val ctaUrl: String,
    val priority: Int,
    val durationMinutes: Int,
    val timestamp: Long,
    val expireTimestamp: Long,
    val reportOnAppBoy: Boolean,
    val isDismissible: Boolean,
)

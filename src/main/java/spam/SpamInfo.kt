package spam

/**
 * A call marked as spam risk: its call id and the caller's number (E.164).
 */
data class SpamInfo(val callId: String, val phoneNumber: String)

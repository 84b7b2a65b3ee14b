package en

/** What a SICN push tells of an incoming call: its number, whether it is a spam risk, the caller's suggested name and type. */
data class IncomingCallInfo(
    val callId: String,
    val destinationE164: String,
    val isSpam: Boolean,
    val name: String,
    val hasName: Boolean,
    val callerType: CallerType,
)

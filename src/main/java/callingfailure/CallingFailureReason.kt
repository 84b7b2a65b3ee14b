package callingfailure

import com.galvidex.base.util.InboxLayoutConstants

/**
 * Why a number can't be called: [Message] is told to the user as information, [Error] as an error.
 */
sealed class CallingFailureReason {
    data class Message(val message: InboxLayoutConstants) : CallingFailureReason()
    data class Error(val message: InboxLayoutConstants) : CallingFailureReason()
}

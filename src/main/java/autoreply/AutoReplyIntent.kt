package autoreply

import com.galvidex.textfree.call.beans.CustomReply

/**
 * What the auto reply screen asks its view model for.
 */
sealed class AutoReplyIntent {
    /** Delete [reply] (none: nothing to delete). */
    class Delete(val reply: CustomReply?) : AutoReplyIntent()
}

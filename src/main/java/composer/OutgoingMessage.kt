package composer

import com.galvidex.textfree.call.beans.GroupContactInfo
import com.galvidex.textfree.call.messages.sender.base.MessageSenderFactory.MessageSenderType
import java.io.Serializable

/** A file attached to the message being written, by the path it is sent and stored from. */
data class Attachment(val sqlDatabasePath: String) : Serializable

/** What the camera is asked to capture. */
enum class CaptureMode { IMAGE, VIDEO }

/** The conversation the composer writes in, as the screen opened it. */
data class DraftData(
    val contactAddress: String?,
    val groupMembers: List<GroupContactInfo>?,
    val groupPhoneNumber: String?,
    val groupId: Long,
    val imagePath: String?,
    val messageText: String,
)

/** A message ready to be sent: its [text] and [mediaPaths], to [recipient], by the sender of [senderType]. */
sealed class OutgoingMessage {
    abstract val recipient: String
    abstract val text: String
    abstract val mediaPaths: List<String>?
    abstract val senderType: MessageSenderType

    data class Normal(override val recipient: String, override val text: String, override val mediaPaths: List<String>?) : OutgoingMessage() {
        override val senderType get() = MessageSenderType.NORMAL
    }

    data class Invite(override val recipient: String, override val text: String, override val mediaPaths: List<String>?) : OutgoingMessage() {
        override val senderType get() = MessageSenderType.INVITE
    }

    /** A group's message; [recipient] is the group's address (its members' numbers joined by commas). */
    data class Group(override val recipient: String, override val text: String, override val mediaPaths: List<String>?) : OutgoingMessage() {
        override val senderType get() = MessageSenderType.GROUP
    }
}

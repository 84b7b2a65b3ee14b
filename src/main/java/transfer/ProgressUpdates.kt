package transfer

import attachment.AttachmentType
import com.galvidex.base.util.ConsumeScope
import kotlinx.coroutines.flow.Flow

/** The conversation item [id]'s attachment in transfer: its [size] and [type]. */
data class Attachment(val id: Long?, val size: Long, val isComplete: Boolean, val type: AttachmentType)

/** How far (percent) an attachment's transfer has come. */
data class AttachmentProgress(val attachment: Attachment, val progress: Int)

/** The progress of the transfers of a conversation's items. */
interface ProgressUpdates {
    fun observeProgress(itemId: Long?, key: Any?): Flow<ConsumeScope<AttachmentProgress>>
}

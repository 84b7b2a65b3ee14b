package records

/**
 * A conversation item as `ConversationItemsWithContactAddressesDaoGateway` reads it, in the order of
 * its query's columns.
 */
data class ConversationItemRecord(
    val id: Long,
    val serverExternalId: String,
    val address: String,
    val method: Int,
    val messageText: String?,
    val timestamp: Long,
    val duration: Long,
    val mediaUrl: String,
    val threadId: Long,
    val localMediaPath: String?,
    val messageState: Int,
    val groupLocalId: Long,
    val direction: Int,
    val messageType: Int,
    val serverCreationTime: String,
    val spamRisk: Boolean,
    val errorCode: Int,
)

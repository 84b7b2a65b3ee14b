package messages

object CommunicationsActions {
    /** What a put_communications_status request does to the communications it names. */
    enum class CommunicationsAction { READ, DELETE }
}

package entities

/**
 * What a thread's draft holds: text only, or a media file (its path is the thread's
 * lastDraftMediaPath).
 */
enum class DraftMessageType {
    TEXT,
    MEDIA
}

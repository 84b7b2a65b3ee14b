package attachment

/** What a transfer moves: a message's media (picture or video), or a file. */
enum class AttachmentType { MEDIA, FILE }

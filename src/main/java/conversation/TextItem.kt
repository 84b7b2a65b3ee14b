package conversation

import media.MediaType

/** A message row that shows a text. */
interface TextItem {
    val textContent: String
    val displayText: String?
    val mediaType: MediaType
    val formattedTimestamp: String
    val isRead: Boolean
}

package messaging.events

/**
 * Events messaging reports to its listener; each subclass carries the details of one change.
 */
sealed class MessagingEvent {
    /**
     * Messaging failed to authenticate.
     *
     * @property error some error that caused authentication to fail
     */
    data class AuthenticationFailed(val error: Throwable) : MessagingEvent()

    /**
     * Unread message count changed.
     *
     * @property currentUnreadCount Number of unread messages
     */
    data class UnreadMessageCountChanged(val currentUnreadCount: Int) : MessagingEvent()
}

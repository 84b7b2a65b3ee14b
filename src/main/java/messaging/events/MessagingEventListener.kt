package messaging.events

/**
 * Receives every MessagingEvent; implementations branch on the subclass to read its details.
 */
interface MessagingEventListener {
    /**
     * Listen to messaging's events.
     *
     * @param event the messaging event you need the details for. See each documentation for more
     * details.
     */
    fun onEvent(event: MessagingEvent)
}

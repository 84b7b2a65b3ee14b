package subscriptions

/**
 * The user's subscriptions as the server knows them.
 */
interface SubscriptionsRepo {
    /** Fetches the subscriptions and gives their product ids. */
    suspend fun fetchSubscriptions(): List<String>
}

package spamcall

/**
 * The spam call that the incoming spam call use case caches: the cache's [spam.SpamInfo].
 */
typealias SpamCallEntry = spam.SpamInfo

package com.galvidex.textfree.call.subscriptions.domain.usecases

/**
 * Interface with a single operator function:
 * [invoke] checks if a certain condition is fulfilled
 */
fun interface SubscriptionCondition {
    /**
     * Same shape as SubscriptionCheck, but the two types aren't interchangeable.
     */
    operator fun invoke(): Boolean
}

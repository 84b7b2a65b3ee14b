/*
 * Lets any Boolean-returning lambda serve as a check, called as check().
 */
package com.galvidex.textfree.call.subscriptions.domain.usecases

fun interface SubscriptionCheck {
    operator fun invoke(): Boolean
}

/*
 * Suspend callback that takes a nullable Boolean and returns at once without acting.
 */
package com.galvidex.textfree.call.login.view

class LifecycleCollectorH: suspend (Boolean?) -> Unit {

    override suspend fun invoke(p1: Boolean?) {
    }
}

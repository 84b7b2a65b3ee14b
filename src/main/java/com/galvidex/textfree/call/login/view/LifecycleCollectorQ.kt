/*
 * Suspend callback that takes a nullable Unit and returns at once without acting.
 */
package com.galvidex.textfree.call.login.view

class LifecycleCollectorQ: suspend (Unit?) -> Unit {

    override suspend fun invoke(p1: Unit?) {
    }
}

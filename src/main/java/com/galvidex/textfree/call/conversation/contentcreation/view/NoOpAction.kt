/*
 * Shared no-argument function that does nothing when invoked.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view

internal object NoOpAction : Function0<Unit> {
    override fun invoke() {

    }
}

/*
 * Adapts ContentCreationFragment.onAttachedClicked into a no-argument function that forwards each
 * call unchanged.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view

internal class AttachedClickReference(
    private val receiver: ContentCreationFragment,
) : Function0<Unit> {
    override fun invoke() {
        receiver.onAttachedClicked()
    }
}

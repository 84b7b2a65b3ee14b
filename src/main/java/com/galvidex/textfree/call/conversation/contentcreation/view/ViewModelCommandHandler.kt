/*
 * Bridges an event consumer to the fragment: each ContentCreationEvent it receives, along with its
 * ConsumeScope, goes to ContentCreationFragment.dispatchViewAction, which takes only the event.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view

import com.galvidex.base.util.ConsumeScope
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.ContentCreationEvent

internal class ViewModelCommandHandler(
    private val fragment: ContentCreationFragment,
) : Function2<ConsumeScope<ContentCreationEvent>, ContentCreationEvent, Unit> {
    override fun invoke(
        consume: ConsumeScope<ContentCreationEvent>,
        cmd: ContentCreationEvent,
    ) {
        fragment.dispatchViewAction(cmd)
    }
}

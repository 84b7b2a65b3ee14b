/*
 * Bridges a command consumer to the fragment: each ContentCreationCommand it receives, along with
 * its ConsumeScope, goes to ContentCreationFragment.dispatchEvent, which takes only the command.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view

import com.galvidex.base.util.ConsumeScope
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.ContentCreationCommand

internal class ContentCommandHandler(
    private val fragment: ContentCreationFragment,
) : Function2<ConsumeScope<ContentCreationCommand>, ContentCreationCommand, Unit> {
    override fun invoke(
        consume: ConsumeScope<ContentCreationCommand>,
        cmd: ContentCreationCommand,
    ) {
        fragment.dispatchEvent(cmd)
    }
}

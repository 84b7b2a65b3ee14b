/*
 * Runs a content command's action: action() returns a function, and that returned function is
 * invoked at once.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view

import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.ContentCreationCommand

internal class CommandActionRunner(
    private val command: ContentCreationCommand.ContentCommandAction,
) : Function0<Unit> {
    override fun invoke() {
        command.action().invoke()
    }
}

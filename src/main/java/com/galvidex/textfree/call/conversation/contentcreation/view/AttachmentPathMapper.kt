/*
 * Maps an attachment to its path, returned as a CharSequence.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view

import attachment.Attachment

internal object AttachmentPathMapper : Function1<Attachment, CharSequence> {
    override fun invoke(it: Attachment): CharSequence = it.path
}

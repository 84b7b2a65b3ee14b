package com.galvidex.textfree.call.conversation.contentcreation.view

import android.os.Bundle

/** Makes the composer of a conversation, from the conversation's arguments. */
interface ContentCreationFragmentFactory {
    fun createFragment(extras: Bundle?): ContentCreationFragment
}

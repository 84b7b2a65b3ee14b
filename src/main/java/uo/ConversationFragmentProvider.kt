package uo

import android.os.Bundle
import com.galvidex.textfree.call.fragments.ConversationFragment
import javax.inject.Inject

/** Makes the conversation screen's fragment for the conversation its arguments name. */
class ConversationFragmentProvider @Inject constructor() {
    fun create(args: Bundle?): ConversationFragment = ConversationFragment().apply { arguments = args }
}

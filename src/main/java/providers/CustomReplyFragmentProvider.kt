package providers

import com.galvidex.textfree.call.fragments.CustomReplyFragment
import com.galvidex.textfree.call.fragments.TextfreeCustomReplyFragment
import javax.inject.Inject
import javax.inject.Provider

/**
 * The auto reply editing fragment of this flavour.
 */
class CustomReplyFragmentProvider @Inject constructor() : Provider<CustomReplyFragment> {
    override fun get(): CustomReplyFragment = TextfreeCustomReplyFragment()
}

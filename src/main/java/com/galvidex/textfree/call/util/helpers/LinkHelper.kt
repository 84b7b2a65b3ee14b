package com.galvidex.textfree.call.util.helpers

import com.galvidex.textfree.call.R
import javax.inject.Inject

/**
 * The app's links to its support pages.
 */
class LinkHelper @Inject constructor(private val application: android.app.Application) {

    /** Support is offered when the app names a support page. */
    /** The support page's address, null when the app names none. */
    fun getSupportLink(): String? = application.getString(R.string.support_submit_a_request).takeIf { it.isNotEmpty() }

    fun isSupportEnabled(): Boolean = application.getString(R.string.support_submit_a_request).isNotEmpty()
}

package com.galvidex.textfree.call.util.helpers

import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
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

    /** The address of the support page. */
    fun getContactSupportLink(): String = application.getString(R.string.support_submit_a_request)

    /** The web addresses in [text], in the order they appear. */
    fun findUrls(text: CharSequence): List<String> {
        val spannable = SpannableString(text)
        Linkify.addLinks(spannable, Linkify.WEB_URLS)
        return spannable.getSpans(0, spannable.length, URLSpan::class.java)
            .sortedBy { spannable.getSpanStart(it) }
            .map { it.url }
    }
}

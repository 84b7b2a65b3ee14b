/*
 * Turns the first case-insensitive match of the contact-us string into a clickable span that opens
 * a feedback e-mail with a prepared subject. The text view's text is replaced with the spanned
 * copy. The view is given LinkMovementMethod so that taps reach the span.
 */
package com.galvidex.textfree.call.util.ui

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.galvidex.common.logger.PingerLogger
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.util.helpers.FeedbackEmailCreator
import com.galvidex.textfree.call.util.helpers.NavigationHelper
import javax.inject.Inject
import um.StringProvider

/**
 * Makes the words "contact us" of a text view a link that lets the user write to support (the feedback e-mail).
 */
open class TextViewLinksCreator @Inject constructor(
    private val pingerLogger: PingerLogger,
    private val navigationHelper: NavigationHelper,
    private val feedbackEmailCreator: FeedbackEmailCreator,
    private val stringProvider: StringProvider
) {

    fun addLinks(textView: TextView, activity: Activity) {
        val text = SpannableString(textView.text)
        val linkText = stringProvider.getString(R.string.contact_us_link)
        val start = text.indexOf(linkText, ignoreCase = true)
        // When there is no match, the text view is left unchanged and the miss is only logged.
        if (start < 0) {
            pingerLogger.info("TextViewLinksCreator: no \"$linkText\" to link")
            return
        }
        // The span keeps a reference to the activity, which is used only when the link is tapped.
        val link = object : ClickableSpan() {
            override fun onClick(widget: View) {
                navigationHelper.sendFeedbackEmail(
                    activity,
                    feedbackEmailCreator.createSubject(),
                    stringProvider.getString(R.string.title_send_email)
                )
            }
        }
        // The span covers exactly the matched length. Exclusive-exclusive keeps it from growing
        // when text is inserted at either edge.
        text.setSpan(link, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}

/*
 * Creates styled text objects: spannable copies, editable builders, touchable spans and spans
 * parsed from HTML. toSpanned only delegates to fromHtml, so both share its empty-input check.
 */
package com.galvidex.textfree.call.util.providers

import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View

import androidx.annotation.ColorInt

import spans.TouchableSpan

import javax.inject.Inject
import javax.inject.Singleton

import diagnostics.BuildFlags
import diagnostics.Preconditions

@Singleton
class SpannableProvider @Inject constructor() {

    fun createSpannableString(text: CharSequence): SpannableString {
        return SpannableString.valueOf(text)
    }

    fun createSpannableStringBuilder(text: String): SpannableStringBuilder {
        return SpannableStringBuilder(text)
    }

    fun createClickableSpan(listener: View.OnClickListener, underlined: Boolean, @ColorInt color: Int): TouchableSpan {
        // The colour is a packed ARGB int, as the ColorInt annotation requires.
        return TouchableSpan(listener, underlined, color)
    }

    fun fromHtml(text: String): Spanned {
        // Only debug builds check for empty input; in other builds the condition is always true
        // and the text goes straight to the parser.
        Preconditions.assertTrue(!BuildFlags.DEBUG || !text.isNullOrEmpty(), "You should not call Html.fromHtml with an empty string")
        return Html.fromHtml(text, 0)
    }

    /** The text with its HTML tags (a bold count) applied. */
    fun toSpanned(text: String): Spanned = fromHtml(text)
}

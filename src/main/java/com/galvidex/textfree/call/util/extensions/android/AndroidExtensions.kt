package com.galvidex.textfree.call.util.extensions.android

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

/**
 * The flag under [key], or [default] when there is no bundle or no such key.
 */
fun Bundle?.getBooleanOrDefault(key: String, default: Boolean): Boolean =
    if (this != null && containsKey(key)) getBoolean(key) else default

/**
 * Makes each occurrence of [clickableText] in the text clickable, in [color] and the font
 * [fontId] (if it can be loaded), underlined when asked.
 */
fun TextView.addClickableText(
    clickableText: String,
    underline: Boolean,
    color: Int,
    fontId: Int,
    onClick: () -> Unit,
) {
    val current = text ?: return
    var start = current.indexOf(clickableText)
    if (start < 0) return
    val typeface: Typeface? = try {
        ResourcesCompat.getFont(context, fontId)
    } catch (e: Exception) {
        null
    }
    val spannable = current as? SpannableString ?: SpannableString(current)
    while (start >= 0) {
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = underline
                typeface?.let { ds.typeface = it }
            }
        }, start, start + clickableText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = if (clickableText.isEmpty()) -1 else current.indexOf(clickableText, start + clickableText.length)
    }
    text = spannable
    movementMethod = LinkMovementMethod.getInstance()
}

package com.galvidex.textfree.call.util.helpers

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import javax.inject.Inject

/**
 * Small view changes shared by the screens.
 */
class UiHandler @Inject constructor() {

    /**
     * Shows [text] with the characters from [start] to [end] as a link that runs [onClick]; underlined or not,
     * in the colour [colorRes].
     */
    fun setClickableText(textView: TextView, text: String, start: Int, end: Int, onClick: View.OnClickListener,
                         underline: Boolean, @ColorRes colorRes: Int) {
        val color = ContextCompat.getColor(textView.context, colorRes)
        textView.text = SpannableString(text).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick.onClick(widget)

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    ds.isUnderlineText = underline
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /** Shows or masks the password in the field, keeping the cursor at the end. */
    fun setPasswordVisibility(editText: EditText, visible: Boolean) {
        editText.transformationMethod = if (visible) {
            HideReturnsTransformationMethod.getInstance()
        } else {
            PasswordTransformationMethod.getInstance()
        }
        editText.setSelection(editText.text.length)
    }

    /** Shows the soft keyboard for [view] (of [activity]). */
    fun showKeyboard(activity: Activity?, view: View) {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(view, 0)
    }
}

package com.galvidex.textfree.call.util.helpers

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import javax.inject.Inject

/**
 * Puts text on the clipboard and in text views.
 */
class TextConverter @Inject constructor(private val application: Application) {

    fun setConvertedText(textView: TextView, text: CharSequence?) {
        textView.text = text
    }

    fun copy(text: String?) {
        val clipboard = application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}

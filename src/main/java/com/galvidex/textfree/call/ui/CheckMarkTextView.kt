package com.galvidex.textfree.call.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A line of text after a check mark (the layout gives the mark).
 */
class CheckMarkTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    fun setupText(text: String) {
        this.text = text
    }
}

/*
 * Inflates copy_share_view into this vertical layout. setup fills the label and number and wires
 * the two buttons: copy hands the number to TextConverter.copy, and share calls the listener.
 */
package com.galvidex.textfree.call.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.util.helpers.TextConverter

/**
 * Shows the user's number with a button that copies it and one that shares it (the listener shares).
 */
class CopyShareView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    interface OnCopyShareViewClickListener {
        fun onShareClicked()
    }

    private var listener: OnCopyShareViewClickListener? = null

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.copy_share_view, this)
    }

    fun setOnCopyShareViewClickListener(listener: OnCopyShareViewClickListener) {
        this.listener = listener
    }

    fun setup(textConverter: TextConverter, label: String?, number: String?) {
        findViewById<TextView>(R.id.number_label).text = label
        findViewById<TextView>(R.id.number_text).text = number
        // Clicks are rewired on every setup, so the copy button uses the number from the latest
        // call.
        findViewById<View>(R.id.copy_button).setOnClickListener { textConverter.copy(number) }
        // Until a listener is set, a share tap does nothing.
        findViewById<View>(R.id.share_button).setOnClickListener { listener?.onShareClicked() }
    }
}

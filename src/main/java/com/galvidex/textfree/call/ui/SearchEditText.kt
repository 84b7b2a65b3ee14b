package com.galvidex.textfree.call.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/** A search field that tells its listener of each key pressed in it (a backspace on an empty field, say). */
class SearchEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface OnSoftKeyboardPressedListener {
        fun onSoftKeyboardPressed(event: KeyEvent)
    }

    private var listener: OnSoftKeyboardPressedListener? = null

    fun setOnSoftKeyboardPressedListener(listener: OnSoftKeyboardPressedListener) {
        this.listener = listener
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        listener?.onSoftKeyboardPressed(event)
        return super.dispatchKeyEvent(event)
    }
}

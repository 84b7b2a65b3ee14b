package com.galvidex.textfree.call.conversation.view

import android.widget.EditText

object ViewTextUtils {
    /** Puts [text] in [editText], with the cursor after it. */
    @JvmStatic
    fun setText(editText: EditText, text: CharSequence?) {
        editText.setText(text)
        editText.setSelection(editText.length())
    }
}

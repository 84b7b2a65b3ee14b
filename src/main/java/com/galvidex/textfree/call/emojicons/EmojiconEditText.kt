package com.galvidex.textfree.call.emojicons

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The message field: emoji show as the system draws them; copy and paste are told to its listener first. */
open class EmojiconEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    /** Told of the field's context menu; true from a request means it was handled. */
    interface OnTextContextMenuListener {
        fun isEmojiEnabled(): Boolean

        fun onCopyRequested(): Boolean

        fun onPasteRequested(): Boolean
    }

    private var onTextContextMenuListener: OnTextContextMenuListener? = null

    fun setOnTextContextMenuListener(listener: OnTextContextMenuListener?) {
        onTextContextMenuListener = listener
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        val handled = when (id) {
            android.R.id.copy -> onTextContextMenuListener?.onCopyRequested()
            android.R.id.paste -> onTextContextMenuListener?.onPasteRequested()
            else -> null
        }
        return handled == true || super.onTextContextMenuItem(id)
    }
}

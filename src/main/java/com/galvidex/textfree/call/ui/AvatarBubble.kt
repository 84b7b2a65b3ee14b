package com.galvidex.textfree.call.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The bubble shown under a recipient's chip: it shows the recipient's number; a tap on it tells the listener
 * ([AvatarBubbleClickListener.onAvatarBubbleClick], which removes the recipient), then dismisses it.
 */
class AvatarBubble @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    interface AvatarBubbleClickListener {
        fun onAvatarBubbleClick(bubble: AvatarBubble)
        fun onAvatarBubbleDismiss(bubble: AvatarBubble)
    }

    private var listener: AvatarBubbleClickListener? = null

    init {
        setOnClickListener {
            listener?.onAvatarBubbleClick(this)
            listener?.onAvatarBubbleDismiss(this)
        }
    }

    fun setAvatarBubbleClickListener(listener: AvatarBubbleClickListener) {
        this.listener = listener
    }

    /** Puts the bubble's arrow under the chip that starts at [chipX] and whose centre is [centerOffset] further. */
    fun setArrowLocation(chipX: Int, centerOffset: Int) {
        setPadding(centerOffset, paddingTop, paddingRight, paddingBottom)
    }
}

package com.galvidex.textfree.call.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A row of a settings screen; the rows with a switch, a text or an edit field extend it.
 */
open class SettingsItemView : LinearLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}

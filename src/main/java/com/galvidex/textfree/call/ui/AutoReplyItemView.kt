package com.galvidex.textfree.call.ui

import android.content.Context
import android.util.AttributeSet
import com.galvidex.utilities.ScreenUtils

/**
 * The settings row of an auto reply (or greeting): its label and a preview of the reply.
 */
class AutoReplyItemView(context: Context, attrs: AttributeSet) : SettingsItemView(context, attrs) {

    fun bindPreview(label: String?, preview: String?, screenUtils: ScreenUtils) {
        titleView.text = label
        secondaryTextView.text = preview
    }
}

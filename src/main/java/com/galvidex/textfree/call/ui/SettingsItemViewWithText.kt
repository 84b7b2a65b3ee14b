/*
 * Extends the base settings row with a second text view. That view shows the bind text after it
 * has passed through TextConverter, and it can take an optional color. The view is found after the
 * base setup has run. Its color can be changed later through setAdditionalTextColor, which takes
 * the same kind of resource id as bind.
 */
package com.galvidex.textfree.call.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.util.helpers.TextConverter
import com.galvidex.utilities.ScreenUtils

/**
 * Creates a row with additional text
 */
class SettingsItemViewWithText : SettingsItemView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    /**
     * Assigned in setupViews; both bind and setAdditionalTextColor need that call to have run
     * first.
     */
    private lateinit var additionalText: TextView

    override val layoutRes: Int
        get() = R.layout.settings_row_with_text

    /**
     * Expects a color resource id, not a packed color value; ContextCompat.getColor resolves it
     * against this view's context.
     */
    fun setAdditionalTextColor(textColor: Int) {
        additionalText.setTextColor(ContextCompat.getColor(context, textColor))
    }

    override fun setupViews(context: Context) {
        super.setupViews(context)
        additionalText = findViewById(R.id.additional_text)
    }

    override fun bind(
        title: String?,
        subtitle: String?,
        text: String?,
        hasEditText: Boolean,
        showSwitch: Boolean,
        textColor: Int,
        textConverter: TextConverter,
        screenUtils: ScreenUtils
    ) {
        super.bind(title, subtitle, text, hasEditText, showSwitch, textColor, textConverter, screenUtils)

        // The text goes through the converter instead of being set directly. A null text is handed
        // to the converter as is.
        textConverter.setConvertedText(additionalText, text)

        // A negative textColor means no color was chosen, so the layout's color is kept. For
        // example, -1 skips this, while a color resource id is resolved and applied.
        if (textColor > -1) {
            additionalText.setTextColor(ContextCompat.getColor(context, textColor))
        }
    }

}

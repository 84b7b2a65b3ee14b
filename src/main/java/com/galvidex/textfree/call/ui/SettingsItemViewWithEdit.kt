/*
 * Extends the base settings row with a signature edit text. The row supplies its own layout
 * resource and looks up the edit text once the base setup has run. On each bind it first lets the
 * base class fill the shared parts, then shows or hides the edit text according to hasEditText.
 */
package com.galvidex.textfree.call.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.util.helpers.TextConverter
import com.galvidex.utilities.ScreenUtils

/**
 * Creates a row with a signature edit text
 */
class SettingsItemViewWithEdit : SettingsItemView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    /**
     * Assigned in setupViews; because it is lateinit, reading it before that throws.
     */
    lateinit var signatureView: EditText

    override val layoutRes: Int
        get() = R.layout.settings_row_with_edit

    override fun setupViews(context: Context) {
        super.setupViews(context)
        // Looked up only after super.setupViews has finished, so the base setup always runs first.
        signatureView = findViewById(R.id.signature_edit_text)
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

        // GONE rather than INVISIBLE, so a hidden edit text takes no space in the row.
        signatureView.visibility = if (hasEditText) View.VISIBLE else View.GONE
        if (hasEditText) {
            // Raises the row to the 84dp dimension only when the edit text is shown; when it is
            // hidden, the height is left as it was.
            setLayoutHeight(R.dimen.dimen_84dp)
        }
    }

}

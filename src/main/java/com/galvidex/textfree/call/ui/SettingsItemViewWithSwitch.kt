/*
 * Extends the base settings row with a switch. The row supplies its own layout resource and finds
 * the switch after the base setup has run. On each bind it lets the base class fill the shared
 * fields, then toggles the switch's visibility from showSwitch. The other bind arguments are only
 * passed on to the base class.
 */
package com.galvidex.textfree.call.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.util.helpers.TextConverter
import com.galvidex.utilities.ScreenUtils

/**
 * Creates a row with a "switch button"
 */
class SettingsItemViewWithSwitch : SettingsItemView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    /**
     * Public so callers can read or listen to the switch's checked state. It is set in setupViews
     * and throws if read before that.
     */
    lateinit var switchButton: SwitchCompat

    override val layoutRes: Int
        get() = R.layout.settings_row_with_switch

    override fun setupViews(context: Context) {
        super.setupViews(context)
        // Looked up after super.setupViews, which keeps the base setup ahead of this lookup.
        switchButton = findViewById(R.id.switch_button)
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

        // GONE removes the switch from layout entirely. For example, showSwitch false leaves no
        // empty gap at the row's end.
        switchButton.visibility = if (showSwitch) View.VISIBLE else View.GONE
    }

}

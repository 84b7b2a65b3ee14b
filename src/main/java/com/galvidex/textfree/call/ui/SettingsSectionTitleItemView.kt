/*
 * Shows a settings section heading. It inflates its layout into itself, applies a medium font to
 * the heading, then sets the heading text from a styled attribute in the XML that declares it.
 * Construction requires an AttributeSet.
 */
package com.galvidex.textfree.call.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galvidex.textfree.call.R
import io.github.inflationx.calligraphy3.CalligraphyUtils

/**
 * View representing the settings section title.
 */
class SettingsSectionTitleItemView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    private lateinit var tvSectionTitle: TextView

    /**
     * Order matters: applyAttributes writes into tvSectionTitle, which inflateLayout assigns.
     */
    init {
        inflateLayout(context)
        applyAttributes(attrs)
    }

    protected fun inflateLayout(context: Context) {
        View.inflate(context, R.layout.settings_section_title, this)
        tvSectionTitle = findViewById(R.id.tv_area_header)
        // Sets the font in code, overriding any font from the layout.
        CalligraphyUtils.applyFontToTextView(this.context, tvSectionTitle, Font.FONT_MEDIUM.fontPath)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        // On null attrs the title is left as the layout defines it.
        attrs ?: return
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SettingsSectionTitleView,
            0,
            0
        ).apply {
            // Index 0 is the first attribute declared in SettingsSectionTitleView. If that
            // attribute is missing, getString returns null and the title ends up empty.
            tvSectionTitle.text = getString(0)
        }
    }
}

package com.galvidex.textfree.call.util.extensions.android

import android.widget.TextView
import com.galvidex.textfree.call.ui.FontType
import io.github.inflationx.calligraphy3.CalligraphyUtils

/** Draws the text in [font]; a font the assets do not hold leaves the view's own. */
fun TextView.applyFont(font: FontType) {
    CalligraphyUtils.applyFontToTextView(context, this, font.fontPath)
}

package com.galvidex.base.ui.utils

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Draws its text in [typeface] (the font at [fontPath]); with none (a font the assets do not hold) the text keeps
 * its own.
 */
class CustomTypefaceSpan(val fontPath: String, private val typeface: Typeface?) : MetricAffectingSpan() {

    constructor(typeface: Typeface?) : this("", typeface)

    override fun updateDrawState(paint: TextPaint) = updateMeasureState(paint)

    override fun updateMeasureState(paint: TextPaint) {
        typeface?.let { paint.typeface = it }
    }
}

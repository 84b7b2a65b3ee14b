package com.galvidex.textfree.call.ui

/**
 * The app's fonts by weight, as asset paths for Calligraphy; a font the assets do not hold leaves the view's own.
 */
enum class FontType(val fontPath: String) {
    FONT_MEDIUM("fonts/aileron_medium.otf"),
    FONT_BOLD("fonts/aileron_bold.otf"),
    FONT_LIGHT("fonts/aileron_light.otf"),
}

/** [FontType] under the name some views give it. */
typealias Font = FontType

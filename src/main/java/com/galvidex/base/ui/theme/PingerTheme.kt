package com.galvidex.base.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

/**
 * The theme of the app's Compose screens: their content reads the app's colours from [AppTheme].
 */
@Composable
fun PingerTheme(content: @Composable () -> Unit) {
    content()
}

/** The app's font (the platform's default: the app's font files are not in the build). */
val AppFontFamily: FontFamily = appFontFamily

fun exoFontFamily(): FontFamily = appFontFamily

/** Colours that do not change with the theme. */
object BaseColors {
    val actionButtonText: Color = Color.White
}

object ThemeColors {
    object Defaults {
        val dividerColor: Color = Color.Black.copy(alpha = 0.12f)
        val closeIconColor: Color = Color(0xFF757575)
    }
}

package com.galvidex.base.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

@Immutable
data class AppColors(
    val swipeBackground: Color,
    val onSwipeBackground: Color
)

@Immutable
data class AppColorScheme(
    val dividerColor: Color
)

val LocalAppColors = staticCompositionLocalOf {
    AppColors(swipeBackground = Color(0xFFD32F2F), onSwipeBackground = Color.White)
}

val LocalAppColorScheme = staticCompositionLocalOf {
    AppColorScheme(dividerColor = Color.Black.copy(alpha = 0.12f))
}

val appFontFamily: FontFamily = FontFamily.Default

/**
 * The app's colours as provided to the composition.
 */
object AppTheme {
    val colors: AppColors
        @Composable
        @ReadOnlyComposable
        get() = LocalAppColors.current

    val colorScheme: AppColorScheme
        @Composable
        @ReadOnlyComposable
        get() = LocalAppColorScheme.current
}

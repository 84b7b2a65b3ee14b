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
    val onSwipeBackground: Color,
    val primary: Color = Color(0xFF1E88E5),
    val surfaceSecondary: Color = Color.White,
    val inboxItemBackground: Color = Color.White,
    val textPrimary: Color = Color(0xFF212121),
    val primaryText: Color = Color(0xFF212121),
    val textSecondary: Color = Color(0xFF757575),
    val secondaryText: Color = Color(0xFF757575),
    val textPrimaryOnbrand: Color = Color(0xFF1E88E5),
    val textHighlightOnbrand: Color = Color(0xFFE65100),
    val actionButtonBackground: Color = Color(0xFF1E88E5),
    val divider: Color = Color.Black.copy(alpha = 0.12f),
) {
    companion object {
        /** The colours provided to the composition. */
        val current: AppColors
            @Composable
            @ReadOnlyComposable
            get() = LocalAppColors.current
    }
}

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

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
    val surface: Color = Color.White,
    val errorColor: Color = Color(0xFFD32F2F),
    val onSurfaceDmDisabled: Color = Color(0xFF9E9E9E),
    val mediaBackground: Color = Color(0xFFEEEEEE),
    val secondaryChatText: Color = Color(0xFF757575),
    val memberNameText: Color = Color(0xFF757575),
    val outboundBubbleBackground: Color = Color(0xFF1E88E5),
    val inboundBubbleBackground: Color = Color(0xFFE0E0E0),
    val outboundMessageText: Color = Color.White,
    val inboundMessageText: Color = Color(0xFF212121),
    val outgoingBubble: Color = Color(0xFF1E88E5),
    val outgoingBubbleBorder: Color = Color(0xFFBBDEFB),
    val outgoingBubbleText: Color = Color.White,
    val incomingBubble: Color = Color(0xFF616161),
    val incomingBubbleBorder: Color = Color(0xFFE0E0E0),
    val incomingBubbleText: Color = Color(0xFF212121),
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

package com.galvidex.textfree.call.inbox.view.composables

import androidx.compose.ui.graphics.Color
import com.galvidex.base.ui.theme.ThemeColors

/**
 * Holds the colors used to render an info bar.
 */
data class InfoBarColors(
    /** Background color for the info bar */
    val background: Color,
    /** Main text color displayed in the info bar */
    val text: Color,
    /** Action text color; defaults to the main text color */
    val action: Color = text,
    /** Divider color */
    val divider: Color = ThemeColors.Defaults.dividerColor,
    /** Close button color */
    val close: Color = ThemeColors.Defaults.closeIconColor,
)

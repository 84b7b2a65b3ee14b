/*
 * Draws a full-width horizontal line one dp high in the theme's divider color; the caller's
 * modifier is applied before the fixed height and width.
 */
package com.galvidex.base.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvidex.base.ui.theme.AppTheme

@Composable
fun SectionDivider(
    modifier: Modifier = Modifier
) {
    val color = AppTheme.colorScheme.dividerColor
    Spacer(
        modifier = modifier
            .height(1.dp)
            .fillMaxWidth()
            .background(color)
    )
}

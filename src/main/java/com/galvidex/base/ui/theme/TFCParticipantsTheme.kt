package com.galvidex.base.ui.theme

import androidx.compose.runtime.Composable

/**
 * The theme of the app's Compose screens: their content reads the app's colours from [AppTheme].
 */
@Composable
fun TFCParticipantsTheme(content: @Composable () -> Unit) {
    content()
}

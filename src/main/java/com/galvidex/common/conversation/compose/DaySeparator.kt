/*
 * Shows the given text as a centred, full-width caption in the theme's secondary text colour,
 * padded 18dp above and 10dp below.
 */
package com.galvidex.common.conversation.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import com.galvidex.base.ui.theme.AppTheme

@Composable
fun DaySeparator(timeSeparatorText: String) {
    // fillMaxWidth lets TextAlign.Center centre the text across the whole row.
    Text(
        text = timeSeparatorText,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 18.dp, bottom = 10.dp),
        color = AppTheme.colors.secondaryText,
        fontSize = 13.sp,
        textAlign = TextAlign.Center
    )
}

/*
 * Draws one full-width row of an upload sheet: an optional 24 dp icon, then a title from a string
 * resource, spaced 16 dp apart and centred vertically. Click handling is attached only when a
 * handler is given, so a header row stays inert.
 */
package com.galvidex.base.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A row of an upload sheet: its icon (when given) and title; tapping it runs [onClick] (a title row has none). */
@Composable
fun UploadOptionItem(
    titleResId: Int,
    iconResId: Int?,
    onClick: (() -> Unit)?,
    fontSize: TextUnit = 16.sp,
    fontWeight: FontWeight = FontWeight.Normal,
) {
    // The clickable comes before the padding, so the whole row, padding included, takes the tap.
    // With a null onClick the plain Modifier adds nothing, so there is no ripple and no click
    // semantics.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative: its content description is null, so accessibility services read
        // only the title.
        iconResId?.let { Icon(painterResource(it), contentDescription = null, modifier = Modifier.size(24.dp)) }
        Text(stringResource(titleResId), fontSize = fontSize, fontWeight = fontWeight)
    }
}

/*
 * Shows an attribution line made of an icon followed by a short label, both taken from resource
 * ids in the given AttributionInfo and drawn in one shared color.
 */
package com.galvidex.common.conversation.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import resources.SkuStringIds

import com.galvidex.textfree.call.util.helpers.AttributionInfo

@Composable
fun TextMessageAttribution(
    modifier: Modifier = Modifier,
    info: AttributionInfo,
) {
    Row(
        modifier = modifier.padding(top = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The color is resolved once and applied to both the icon and the text so they always
        // match.
        val iconTint = colorResource(info.colorResId)
        Icon(
            painter = painterResource(info.iconResId),
            contentDescription = stringResource(SkuStringIds.attribution_icon),
            modifier = Modifier
                .padding(end = 1.dp, bottom = 1.dp),
            tint = iconTint
        )
        // The test tag lets UI tests find the label whatever its localized text is.
        Text(
            stringResource(info.textResId),
            modifier = Modifier.testTag("MessageAttribution"),
            color = iconTint,
            fontSize = 13.sp,
        )
    }
}

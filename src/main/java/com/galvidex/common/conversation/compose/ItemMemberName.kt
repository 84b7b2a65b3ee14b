/*
 * Shows a member's name as 13sp text in the theme's member-name colour, with 2dp of top padding
 * and the MemberName test tag.
 */
package com.galvidex.common.conversation.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvidex.base.ui.theme.AppTheme as AppColorsTheme

@Composable
fun ItemMemberName(
    modifier: Modifier = Modifier,
    memberName: String
) {
    // The caller's modifier comes first, so the padding and test tag are added after whatever it
    // already sets.
    Text(
        modifier = modifier
            .padding(top = 2.dp)
            .testTag("MemberName"),
        text = memberName,
        color = AppColorsTheme.colors.memberNameText,
        fontSize = 13.sp
    )
}

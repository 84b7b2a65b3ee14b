/*
 * Draws a tappable alert icon tinted with the theme's error colour, then an 8dp gap, and forwards
 * each tap to the caller's callback.
 */
package com.galvidex.common.conversation.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galvidex.base.ui.theme.AppTheme
import com.galvidex.textfree.call.R
import resources.SkuStringIds

@Composable
fun ErrorMark(onErrorMarkClicked: () -> Unit) {
    val markSize = 22.dp

    // Keyed on the callback, so the same click lambda is reused across recompositions until a
    // different callback arrives.
    val onClickLambda = remember(onErrorMarkClicked) {
        {
            onErrorMarkClicked()
        }
    }

    // sizeIn gives a 22dp minimum in both directions, with no maximum.
    Image(
        painter = painterResource(id = R.drawable.ic_alert),
        contentDescription = stringResource(id = SkuStringIds.resend_message),
        modifier = Modifier
            .sizeIn(minWidth = markSize, minHeight = markSize)
            .clickable(onClick = onClickLambda)
            .testTag("ErrorMark")
        ,
        colorFilter = ColorFilter.tint(AppTheme.colors.errorColor)
    )

    // This gap is emitted as a sibling of the Image, so it lands wherever the parent places the
    // next child, such as to the right inside a Row.
    Spacer(modifier = Modifier.width(8.dp))
}

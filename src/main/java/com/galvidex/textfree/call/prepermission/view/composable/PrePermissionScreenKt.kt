/*
 * Draws a pre-permission screen as a single column: a bold title, an optional phone number, a body
 * text with the brand name filled in, a scrollable list of permission sections, and a full-width
 * button. Data flows one way. The view state supplies the phone number and the permission list,
 * and the only event sent back is PrePermissionIntent.Accept, passed through onIntent when the
 * button is pressed. The permission list takes the column's leftover height through weight, so the
 * button stays below it while a long list scrolls.
 */
package com.galvidex.textfree.call.prepermission.view.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvidex.base.ui.theme.AppFontFamily
import com.galvidex.base.ui.theme.AppTheme
import com.galvidex.textfree.call.prepermission.viewmodel.PrePermissionIntent
import com.galvidex.textfree.call.prepermission.viewmodel.PrePermissionViewState
import qq.PermissionInfo
import qq.PermissionItem
import yf.resolveText

@Composable
fun renderPrePermissionScreen(viewState: PrePermissionViewState, onIntent: (PrePermissionIntent) -> Unit) {
    // Read once and passed as the format argument of the content string below, so that string
    // resource is expected to hold a placeholder for it.
    val brandName = stringResource(id = km.Strings.brand_name)
    Column {
        Text(
            modifier = Modifier
                .padding(start = 24.dp, top = 80.dp, end = 24.dp, bottom = 16.dp)
                .align(Alignment.CenterHorizontally),
            text = stringResource(id = km.Strings.pre_permission_title),
            color = AppTheme.colors.textPrimary,
            fontFamily = AppFontFamily,
            fontSize = 20.sp,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold,
        )
        // Whether the phone number shows depends on a boolean resource, not on the view state, so
        // it can differ per resource configuration; when false, viewState.phoneNumber is never
        // drawn.
        if (booleanResource(km.Bools.pre_permission_show_phone_number)) {
            Text(
                modifier = Modifier
                    .padding(start = 24.dp, end = 24.dp, bottom = 16.dp)
                    .align(Alignment.CenterHorizontally),
                text = viewState.phoneNumber,
                color = AppTheme.colors.textPrimary,
                fontFamily = AppFontFamily,
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Bold,
            )
        }
        // The test tag lets UI tests find this text; its 36dp start padding is wider than the
        // title's 24dp.
        Text(
            modifier = Modifier
                .padding(start = 36.dp, top = 16.dp, end = 24.dp, bottom = 16.dp)
                .align(Alignment.CenterHorizontally)
                .testTag("pre_permission_content"),
            text = stringResource(id = km.Strings.pre_permission_content, brandName),
            color = AppTheme.colors.textPrimary,
            fontFamily = AppFontFamily,
            fontSize = 16.sp,
            textAlign = TextAlign.Start,
            fontWeight = FontWeight.Medium,
        )
        // This must be called inside this Column because permissionsContent is a ColumnScope
        // extension and needs the scope for weight.
        permissionsContent(viewState.permissions)
        // The intent is wrapped in a lambda so acceptButton only knows about a plain click
        // callback.
        acceptButton { onIntent(PrePermissionIntent.Accept) }
    }
}

@Composable
private fun ColumnScope.permissionsContent(
    listOfPermissions: List<PermissionItem>
) {
    // weight(1f, true) gives the scrolling column a bounded height equal to the space left after
    // the texts and button are measured. Without it, verticalScroll would measure the full content
    // and could push the button off screen.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .weight(1f, true)
    ) {
        // hasBottomDivider is true for every item but the last: with 3 items, indices 0 and 1 get
        // a divider and index 2 does not. An empty list draws nothing and leaves the weighted area
        // blank.
        listOfPermissions.forEachIndexed { index, permission ->
            permissionSection(
                drawableId = permission.drawableId,
                title = permission.title,
                description = permission.description,
                hasBottomDivider = index < listOfPermissions.size - 1,
                modifier = Modifier
                    .padding(start = 40.dp, end = 24.dp, bottom = 16.dp)
            )
        }
    }
}

@Composable
private fun permissionSection(
    drawableId: Int,
    title: Int?,
    description: PermissionInfo,
    hasBottomDivider: Boolean,
    modifier: Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start
    ) {
        // The title resource doubles as the icon's content description; when title is null the
        // description is null too.
        Icon(
            painter = painterResource(id = drawableId),
            contentDescription = title?.let { stringResource(id = it) },
            modifier = Modifier.size(24.dp),
            tint = AppTheme.colors.iconTint
        )

        Column(modifier = Modifier.padding(start = 8.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // A null title skips the heading text, but the description lines are still drawn.
            title?.let { titleRes ->
                Text(
                    modifier = Modifier
                        .padding(bottom = 2.dp),
                    text = stringResource(id = titleRes),
                    color = AppTheme.colors.textPrimary,
                    fontFamily = AppFontFamily,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Left,
                )
            }
            // Each item becomes one Row indented 4dp, with its text produced by resolveText using
            // the current context.
            description.items.forEach { resolvable ->
                Row(
                    modifier = Modifier.padding(start = 4.dp)
                ) {
                    // bulleted is a single flag on the description, so either every line gets a
                    // bullet or none does.
                    if (description.bulleted) {
                        Text(
                            text = stringResource(id = km.Strings.round_bullet),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AppFontFamily,
                            textAlign = TextAlign.Start,
                        )
                    }
                    Text(
                        text = resolveText(LocalContext.current, resolvable),
                        color = AppTheme.colors.textPrimary,
                        fontFamily = AppFontFamily,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Start,
                    )
                }
            }
            // The divider lives inside the text column, so it starts after the icon and the 8dp
            // gap rather than spanning the whole row.
            if (hasBottomDivider) {
                com.galvidex.base.ui.composables.SectionDivider(
                    modifier = Modifier
                        .padding(start = 4.dp, top = 12.dp)
                )
            }
        }
    }
}

@Composable
private fun acceptButton(onClick: () -> Unit) {
    // The Box adds 16dp on every side and anchors the button at bottom center; the test tag lets
    // tests find the container apart from the button.
    Box(modifier = Modifier
        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
        .testTag("accept_button_box"),
        contentAlignment = Alignment.BottomCenter)
    {
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .testTag("accept_button"),
            onClick = onClick
        ) {
            // The button has a fixed 48dp height and fills the width, so the label only sets its
            // text.
            Text(text = stringResource(id = km.Strings.okay))
        }
    }
}

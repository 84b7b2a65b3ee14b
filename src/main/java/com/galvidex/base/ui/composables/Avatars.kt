package com.galvidex.base.ui.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import com.galvidex.base.ui.theme.AppColors

/**
 * A contact's avatar: a circle with the contact's initials (of the name, else nothing for a bare number).
 * The country and destination say whose number it is; the app's contact photos are not in the build.
 */
@Composable
fun ContactAvatar(
    modifier: Modifier = Modifier,
    firstName: String?,
    lastName: String?,
    country: String?,
    destination: String?,
    imageLoader: ImageLoader,
    textStyle: TextUnit = 16.sp,
) {
    val initials = listOfNotNull(firstName, lastName)
        .mapNotNull { name -> name.firstOrNull { it.isLetter() }?.uppercaseChar() }
        .joinToString("")
    Box(
        modifier = modifier.clip(CircleShape).background(AppColors.current.primary),
        contentAlignment = Alignment.Center,
    ) {
        if (initials.isNotEmpty()) {
            BasicText(text = initials, style = TextStyle(color = Color.White, fontSize = textStyle))
        }
    }
}

/** The avatar of a blocked user: a grey circle. */
@Composable
fun BlockedUserAvatarIcon(isColumnLayout: Boolean) {
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(Color.Gray)
            .semantics { contentDescription = if (isColumnLayout) "blocked" else "blocked user" },
    )
}

/**
 * An avatar read from [avatarUrl]; the [errorPlaceholderRes] image shows while there is none (this build
 * loads no images from the network).
 */
@Composable
fun AvatarImage(
    modifier: Modifier = Modifier,
    avatarUrl: String,
    imageLoader: ImageLoader,
    fontSize: TextUnit,
    contentDescription: String,
    @DrawableRes errorPlaceholderRes: Int,
) {
    Image(
        painter = painterResource(errorPlaceholderRes),
        contentDescription = contentDescription,
        modifier = modifier.clip(CircleShape),
    )
}

/*
 * Draws the avatar for an inbox row inside a padded 45dp box, choosing one of three renderings. A
 * blocked row shows only the blocked-user icon. Otherwise one contact gets a single full-size
 * image, and a second contact switches to two smaller avatars set at opposite corners. Contact
 * avatars load their images through the given loader, which defaults to the composition-local one.
 */
package com.galvidex.textfree.call.inbox.view.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.ImageLoader

import com.galvidex.base.ui.LocalImageLoader
import com.galvidex.base.ui.composables.BlockedUserAvatarIcon
import com.galvidex.base.ui.composables.ContactAvatar

/**
 * overridingLocalImage only takes effect on the single-contact path; a blocked row or a second
 * contact ignores it.
 */
@Composable
fun InboxAvatar(
    firstContactInfo: AvatarContactInfo,
    @DrawableRes
    overridingLocalImage: Int = 0,
    secondContactInfo: AvatarContactInfo? = null,
    imageLoader: ImageLoader = LocalImageLoader.current,
    isBlocked: Boolean = false,
) {
    Box(
        modifier = Modifier
            .padding(15.dp)
            .size(45.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Branch order sets precedence: isBlocked is checked first, so a blocked row shows the
        // blocked icon even when a second contact or an overriding image is supplied.
        when {
            isBlocked -> {
                BlockedUserAvatarIcon(isColumnLayout = true)
            }

            secondContactInfo == null -> {
                SingleImage(
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.Center),
                    firstContactInfo = firstContactInfo,
                    overridingLocalImage = overridingLocalImage,
                    imageLoader = imageLoader,
                )
            }

            else -> {
                // Two 29dp avatars in a 45dp box overlap by 13dp on each axis (29 + 29 - 45), so
                // they sit diagonally from top-left to bottom-right.
                val avatarSize = 29.dp

                // Top part, group conversation avatars
                ContactAvatar(
                    modifier = Modifier
                        .size(avatarSize)
                        .align(Alignment.TopStart),
                    firstName = firstContactInfo.firstName,
                    lastName = firstContactInfo.lastName,
                    country = firstContactInfo.country,
                    destination = firstContactInfo.destination,
                    imageLoader = imageLoader,
                    textStyle = 12.sp,
                )
                // Bottom part, group conversation avatars
                ContactAvatar(
                    modifier = Modifier
                        .size(avatarSize)
                        .align(Alignment.BottomEnd),
                    firstName = secondContactInfo.firstName,
                    lastName = secondContactInfo.lastName,
                    country = secondContactInfo.country,
                    destination = secondContactInfo.destination,
                    imageLoader = imageLoader,
                    textStyle = 12.sp,
                )
            }
        }
    }
}

/**
 * Shows either the overriding drawable or the first contact's avatar, both sized by the caller's
 * modifier.
 */
@Composable
private fun SingleImage(
    modifier: Modifier,
    firstContactInfo: AvatarContactInfo,
    @DrawableRes
    overridingLocalImage: Int = 0,
    imageLoader: ImageLoader,
) {
    // 0 means no local image overrides the contact avatar
    if (overridingLocalImage != 0) {
        // The test tag is the resource id as text, so tests can check which drawable was drawn.
        Image(
            painter = painterResource(overridingLocalImage),
            contentDescription = null,
            modifier = modifier.testTag(overridingLocalImage.toString()),
        )
    } else {
        // Uses 16sp text rather than the 12sp of the paired layout, since this avatar fills the
        // whole box.
        ContactAvatar(
            modifier = modifier,
            firstName = firstContactInfo.firstName,
            lastName = firstContactInfo.lastName,
            country = firstContactInfo.country,
            destination = firstContactInfo.destination,
            imageLoader = imageLoader,
            textStyle = 16.sp,
        )
    }
}

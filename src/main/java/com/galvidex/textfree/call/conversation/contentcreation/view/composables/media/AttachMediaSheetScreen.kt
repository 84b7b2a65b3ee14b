/*
 * Builds the content of the attach-media sheet as a vertical list: a bold title row, then options
 * for taking a photo, taking a video and picking from the gallery. Each option forwards its tap to
 * the matching callback, so the caller decides what each choice opens.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view.composables.media

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.galvidex.base.ui.composables.UploadOptionItem

import km.R

@Composable
fun AttachMediaBottomSheetScreen(
    onGallerySelected: () -> Unit,
    onTakePhotoSelected: () -> Unit,
    onTakeVideoSelected: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Header row: title only, no icon and no click action
        UploadOptionItem(
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            onClick = null,
            titleResId = R.string.media,
            iconResId = null,
        )

        // The call order sets the on-screen order (photo, video, gallery), which differs from the
        // order of the parameters.
        UploadOptionItem(
            titleResId = R.string.take_photo,
            iconResId = R.drawable.ic_camera,
            onClick = onTakePhotoSelected
        )
        // This icon comes from rf.R, while the other icons and all titles come from the imported
        // km.R.
        UploadOptionItem(
            titleResId = R.string.take_video,
            iconResId = rf.R.drawable.ic_video,
            onClick = onTakeVideoSelected
        )
        UploadOptionItem(
            titleResId = R.string.gallery,
            iconResId = R.drawable.ic_gallery,
            onClick = onGallerySelected
        )
    }
}

/*
 * Turns a file path into an attached-media UI model by pairing the path with the media type that
 * MediaUtils reports for it.
 */
package com.galvidex.textfree.call.conversation.presentation.contentcreation

import com.galvidex.utilities.media.MediaUtils

import javax.inject.Inject

class AttachedMediaUiModelConverter @Inject constructor(
    private val mediaUtils: MediaUtils,
) {
    fun convert(path: String): AttachedMediaUiModel {
        return with(mediaUtils) {
            AttachedMediaUiModel(
                path = path,
                type = getMediaType(path),
            )
        }
    }
}

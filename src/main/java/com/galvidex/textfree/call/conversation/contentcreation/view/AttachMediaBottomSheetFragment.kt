/*
 * A sheet offering three choices: a gallery pick, a photo capture or a video capture. Each tap
 * dispatches one intent to the composer's view model and closes the sheet. A gallery pick leads
 * the composer to a permission dialog. A capture leads it to a camera command aimed at a new cache
 * file with a .jpg or .mp4 ending.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.galvidex.textfree.call.conversation.contentcreation.view.composables.media.AttachMediaBottomSheetScreen
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.ContentCreationIntent
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.ContentCreationViewModel
import composer.CaptureMode

/** The sheet of the composer's attach button: a picture or video from the gallery, or one taken now. */
class AttachMediaBottomSheetFragment : AppCompatDialogFragment() {

    /**
     * The view model is shared with the parent composer fragment and built by that fragment's
     * factory. The sheet must therefore be a child of a ContentCreationFragment, or the cast
     * fails.
     */
    private val viewModel: ContentCreationViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { (requireParentFragment() as ContentCreationFragment).viewModelFactory }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AttachMediaBottomSheetScreen(
                    onGallerySelected = { choose(ContentCreationIntent.GallerySelected) },
                    onTakePhotoSelected = { choose(ContentCreationIntent.CaptureSelected(CaptureMode.IMAGE)) },
                    onTakeVideoSelected = { choose(ContentCreationIntent.CaptureSelected(CaptureMode.VIDEO)) },
                )
            }
        }

    /**
     * Every choice takes the same two steps: dispatch first, then dismiss, so no choice closes the
     * sheet without reaching the view model.
     */
    private fun choose(intent: ContentCreationIntent) {
        viewModel.dispatch(intent)
        dismiss()
    }
}

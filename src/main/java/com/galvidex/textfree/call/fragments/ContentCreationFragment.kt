/*
 * Wraps small callbacks as function objects. Each one holds the fragment, activity, listener,
 * bundle or Uri it was built with, and when invoked it forwards to the content-creation view
 * model, a listener or the fragment's own command handler. Nothing is shared between them beyond
 * what each captures at construction.
 */
package com.galvidex.textfree.call.fragments

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.galvidex.base.util.CommandConsumer
import com.galvidex.textfree.call.conversation.presentation.contentcreation.ContentCreationViewModel
import com.galvidex.textfree.call.conversation.presentation.contentcreation.ContentCreationViewModel.ContentCreationAction

class ContentCreationFragment {
    /**
     * Adapts the two-argument consumer callback shape. The consumer argument is ignored and only
     * the command reaches the fragment.
     */
    private class ViewCommandConsumer(
        private val fragment: ContentCreationFragment
    ) : Function2<CommandConsumer<ContentCreationAction>, ContentCreationAction, Unit> {
        override fun invoke(commandConsumer: CommandConsumer<ContentCreationAction>, command: ContentCreationAction) {
            val fragment = fragment
            fragment.handleViewCommand(command)
        }
    }

    private class RestoreDraftImageAction(
        private val fragment: ContentCreationFragment,
        private val bundle: Bundle
    ) : () -> Unit {
        override fun invoke() {
            val fragment = fragment
            val bundle = bundle
            fragment.contentCreationViewModel.onMediaSelected(fragment.draftImage)
            // Removing the key after the draft has been handed to the view model means a later
            // read of this bundle finds no image path to restore again.
            bundle.remove("image_path")
        }
    }

    private class ClearFocusAction(
        private val activity: FragmentActivity,
        private val listener: ContentResponseListener
    ) : () -> Unit {
        override fun invoke() {
            val activity = activity
            // When the activity has no focused view, this step does nothing and the gallery
            // preview still runs.
            activity.currentFocus?.clearFocus()
            listener.runShowGalleryPreview()
        }
    }

    private class SetImageUriAction(
        private val fragment: ContentCreationFragment,
        private val uri: Uri
    ) : () -> Unit {
        /**
         * The Uri captured at construction is passed unchanged to the view model.
         */
        override fun invoke() {
            val fragment = fragment
            fragment.contentCreationViewModel.onMediaUriReceived(uri)
        }
    }
}

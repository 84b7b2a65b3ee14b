/*
 * A sheet with a bold heading row and one PDF row. Tapping the PDF row sends PdfSelected to the
 * composer's view model, which answers with its pick-PDF command, and then closes the sheet.
 */
package com.galvidex.textfree.call.conversation.contentcreation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import com.galvidex.base.ui.composables.UploadOptionItem
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.ContentCreationIntent
import com.galvidex.textfree.call.conversation.contentcreation.viewmodel.ContentCreationViewModel

/** The sheet of the composer's document button: a PDF file to attach. */
class AttachDocumentBottomSheetFragment : AppCompatDialogFragment() {

    /**
     * The view model is owned by the parent fragment and made by that fragment's factory, so this
     * sheet and the composer share one instance. The sheet must be shown as a child of a
     * ContentCreationFragment, or the cast fails when the view model is first used.
     */
    private val viewModel: ContentCreationViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { (requireParentFragment() as ContentCreationFragment).viewModelFactory }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                Column {
                    // The heading row has no icon and no click action.
                    UploadOptionItem(R.string.document, null, null, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                    UploadOptionItem(R.string.pdf, R.drawable.ic_document, {
                        viewModel.dispatch(ContentCreationIntent.PdfSelected)
                        // Dismissing comes after dispatching, so the choice reaches the composer
                        // before the sheet closes.
                        dismiss()
                    })
                }
            }
        }
}

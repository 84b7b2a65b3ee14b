/*
 * Shows the device's recent media as a horizontal strip. Two Compose state holders, the listed
 * URIs and the selected set, drive the drawing, so replacing either one redraws the row. Media
 * loads in the background when the view is created. A tap toggles an item's selection and reports
 * it to the parent fragment manager. selectItem and clearSelection let the host change the
 * selection from outside.
 */
package com.galvidex.textfree.call.conversation.gallerypreview.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import coil.compose.AsyncImage
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.db.textfree.util.MediaStoreCursorProvider
import composer.Attachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toothpick.Toothpick

/**
 * The strip of the device's latest pictures and videos (the media store reader's), shown above the composer. A tap
 * selects or unselects one, told to the composer as a fragment result ("key_gallery_preview_selected" /
 * "_unselected", with its content URI under "key_gallery_preview_path"); the last item asks for more
 * ("key_gallery_preview_add_more"); leaving tells "key_gallery_preview_detached". The attachments it is given
 * ("key_attachments") start selected.
 */
class GalleryPreviewFragment : Fragment() {

    /**
     * Content URI strings, images first and then videos.
     */
    private val items = mutableStateOf<List<String>>(emptyList())
    /**
     * A set of URIs, so selecting a URI twice keeps one entry; membership decides each item's blue
     * border.
     */
    private val selected = mutableStateOf<Set<String>>(emptySet())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val attached = arguments?.getSerializable("key_attachments") as? Array<Attachment>
        // A missing or differently typed argument makes the cast yield null, which leaves nothing
        // selected. A preselected item shows its border only if its sqlDatabasePath equals a
        // listed URI string.
        selected.value = attached.orEmpty().map { it.sqlDatabasePath }.toSet()
        loadMedia()
        return ComposeView(requireContext()).apply {
            setContent {
                LazyRow {
                    items(items.value) { uri ->
                        AsyncImage(
                            model = uri,
                            contentDescription = uri,
                            modifier = Modifier
                                .padding(2.dp)
                                .size(72.dp)
                                .border(BorderStroke(3.dp, if (uri in selected.value) Color(0xFF1E88E5) else Color.Transparent))
                                .clickable { onItemClick(uri) }
                                .testTag("gallery_preview_item")
                        )
                    }
                    // The "add more" entry always comes after the media and posts an empty bundle.
                    item {
                        Text(
                            stringResource(R.string.add_more),
                            Modifier
                                .padding(24.dp)
                                .clickable { parentFragmentManager.setFragmentResult("key_gallery_preview_add_more", Bundle()) }
                        )
                    }
                }
            }
        }
    }

    private fun loadMedia() {
        // The provider is taken from the application's Toothpick scope, so the fragment must be
        // attached when the view is created.
        val provider = Toothpick.openScope(requireActivity().application).getInstance(MediaStoreCursorProvider::class.java)
        lifecycleScope.launch {
            // Both queries and their reading run on the IO dispatcher; the result is assigned back
            // in lifecycleScope.
            items.value = withContext(Dispatchers.IO) {
                // Each cursor is closed by use once column 1 has been read from its rows.
                listOf(provider.queryImages(), provider.queryVideos()).flatMap { cursor ->
                    cursor.use { generateSequence { if (it.moveToNext()) it.getString(1) else null }.toList() }
                }
            }
        }
    }

    private fun onItemClick(uri: String) {
        // The key is chosen before selectItem toggles the selection. Reading it afterwards would
        // report selected for an unselect and the reverse.
        val key = if (uri in selected.value) "key_gallery_preview_unselected" else "key_gallery_preview_selected"
        selectItem(uri, items.value.indexOf(uri))
        parentFragmentManager.setFragmentResult(key, bundleOf("key_gallery_preview_path" to uri))
    }

    /** Selects the item of [path] (at [listIndex]), or unselects it when it is selected. */
    fun selectItem(path: String?, listIndex: Int) {
        // A null path changes nothing.
        path ?: return
        // Assigns a new set instead of changing the old one, so Compose sees the change; for
        // example, {a, b} tapped on a becomes {b}.
        selected.value = if (path in selected.value) selected.value - path else selected.value + path
    }

    /**
     * Only clears the borders; no fragment result is posted.
     */
    fun clearSelection() {
        selected.value = emptySet()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the parent that the strip's view is gone, after the view has been torn down.
        parentFragmentManager.setFragmentResult("key_gallery_preview_detached", Bundle())
    }
}

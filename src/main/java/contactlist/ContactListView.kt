/*
 * setAdapter must run before the setters that use rowAdapter, because that lateinit field throws
 * if it is read before it is set. When the adapter has a drag-drop handler, a DragDropCallback is
 * attached through an ItemTouchHelper and setDragEnabled switches it on or off; without a handler,
 * setDragEnabled does nothing. The logger and the error listener are read only when a click fails,
 * so they can be set before or after setItemClickListener.
 */
package contactlist

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.ContactRowAdapter
import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.textfree.call.contacts.domain.model.ContactRowItem
import favorites.FavoriteContacts
import selection.ContactSelectionErrorListener

/**
 * A contact list: the rows of its [ContactRowAdapter], one under the other. A tapped row goes to the item click
 * listener; when picking it fails, the failure is logged and told to the selection error listener.
 */
class ContactListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private lateinit var rowAdapter: ContactRowAdapter

    private var dragDropCallback: DragDropCallback? = null

    private var logger: CrashlyticsLogger? = null

    private var contactSelectionErrorListener: ContactSelectionErrorListener? = null

    init {
        // A vertical LinearLayoutManager is set before any adapter, which is what stacks the rows
        // one under the other.
        layoutManager = LinearLayoutManager(context)
    }

    fun setAdapter(adapter: ContactRowAdapter) {
        rowAdapter = adapter
        super.setAdapter(adapter)
        // A null dragDropHandler leaves dragDropCallback null, so long-press dragging never starts
        // for that adapter.
        adapter.dragDropHandler?.let { handler ->
            dragDropCallback = DragDropCallback(adapter, handler).also { ItemTouchHelper(it).attachToRecyclerView(this) }
        }
    }

    fun setItemClickListener(listener: (ContactRowItem) -> Unit) {
        // Replaces any earlier click handler with this wrapper. Only RuntimeExceptions thrown by
        // the listener are caught; other throwables pass through.
        rowAdapter.onItemClick = { item ->
            try {
                listener(item)
            } catch (e: RuntimeException) {
                logger?.logException(e, "Contact row could not be picked")
                // A null exception message becomes an empty string, so the error listener always
                // gets non-null text.
                contactSelectionErrorListener?.onErrorSelectingContact(e.message.orEmpty())
            }
        }
    }

    fun setFavoriteContactListener(listener: FavoriteContacts.Listener) {
        rowAdapter.favoriteContactListener = listener
    }

    fun setItemDecoration(decoration: ItemDecoration) = addItemDecoration(decoration)

    fun setAddressesAreVisible(visible: Boolean) {
        rowAdapter.addressesVisible = visible
    }

    fun setLogger(logger: CrashlyticsLogger) {
        this.logger = logger
    }

    fun setContactSelectionErrorListener(listener: ContactSelectionErrorListener) {
        contactSelectionErrorListener = listener
    }

    /** Shows [items], found for [searchCriteria]. */
    fun setData(searchCriteria: String, items: List<ContactRowItem>) = rowAdapter.setItems(searchCriteria, items)

    /**
     * Checks only the adapter's current items, as last set through setData.
     */
    fun containsItem(predicate: (ContactRowItem) -> Boolean): Boolean = rowAdapter.items.any(predicate)

    /** Favourites can be dragged only while this is on. */
    fun setDragEnabled(enabled: Boolean) {
        dragDropCallback?.isEnabled = enabled
    }
}

/*
 * The callback is built with UP and DOWN drag directions and no swipe directions, so rows can be
 * long-press dragged but never swiped. A row that is not a favourite gets no movement flags and
 * cannot be picked up, and a drop onto a non-favourite target is refused. On an accepted move the
 * adapter reorders first, then the handler gets both positions and the dragged contact's id.
 */
package contactlist

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.galvidex.textfree.call.contacts.domain.model.ContactItem
import adapters.ContactRowAdapter

/**
 * Lets the favourites of a contact list be dragged up and down among themselves; where one is dropped goes to
 * [handler].
 */
class DragDropCallback(private val adapter: ContactRowAdapter, private val handler: Handler) :
    ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

    fun interface Handler {
        fun onMove(fromPosition: Int, toPosition: Int, id: Long)
    }

    /** Off while the list is searched. */
    var isEnabled = true

    override fun isLongPressDragEnabled() = isEnabled

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (adapter.isFavorite(viewHolder.bindingAdapterPosition)) super.getMovementFlags(recyclerView, viewHolder) else 0

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        if (!adapter.isFavorite(to)) return false
        // The item is read before adapter.move because after the move its position holds a
        // different row; the cast throws if a favourite row is not a ContactItem.
        val contact = adapter.getItem(from) as ContactItem
        adapter.move(from, to)
        handler.onMove(from, to, contact.contactId)
        return true
    }

    /**
     * Left empty because the swipe directions are 0, so no swipe reaches this method.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}

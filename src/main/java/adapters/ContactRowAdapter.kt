/*
 * Binds ContactItem rows to the contact_row layout. The list is replaced whole through setItems,
 * which also keeps the search text that turns headings off, or reordered in place by move while
 * dragging. Each bind works out the shown number, the heading from the row above and the click
 * handlers. The handlers read onItemClick and favoriteContactListener only when clicked, so these
 * can be set after binding.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.contacts.domain.model.ContactItem
import com.galvidex.textfree.call.contacts.domain.model.ContactRowItem
import com.galvidex.textfree.call.util.group.GroupUtils
import com.galvidex.textfree.call.util.helpers.TextConverter
import com.galvidex.utilities.phonenumber.PhoneNumberFormatter
import contactlist.DragDropCallback
import favorites.FavoriteContacts

/**
 * The rows of a contact list: a contact's name and number (a group's, its members'); a favourite's row calls or texts
 * it, and can be dragged among the favourites when the list has a [dragDropHandler]. With [showHeadings], a row whose
 * name starts with another letter than the row above shows that letter, while the list is not searched.
 * Holding a number copies it.
 */
class ContactRowAdapter(
    items: List<ContactRowItem>?,
    val dragDropHandler: DragDropCallback.Handler?,
    private val showHeadings: Boolean,
    private val groupUtils: GroupUtils,
    private val textConverter: TextConverter,
    private val phoneNumberFormatter: PhoneNumberFormatter,
) : RecyclerView.Adapter<ContactRowAdapter.RowHolder>() {

    /**
     * Only setItems and move replace it; a null list at construction starts empty.
     */
    var items: List<ContactRowItem> = items.orEmpty()
        private set

    private var searchCriteria = ""

    var onItemClick: ((ContactRowItem) -> Unit)? = null

    var favoriteContactListener: FavoriteContacts.Listener? = null

    /** Whether a row shows its number under its name. */
    var addressesVisible = true

    fun setItems(searchCriteria: String, items: List<ContactRowItem>) {
        this.searchCriteria = searchCriteria
        this.items = items
        notifyDataSetChanged()
    }

    fun getItem(position: Int): ContactRowItem = items[position]

    /**
     * False for a position out of range or for a row that is not a ContactItem.
     */
    fun isFavorite(position: Int): Boolean = (items.getOrNull(position) as? ContactItem)?.isFavorite == true

    /**
     * Removes, then inserts at the target: moving 0 to 2 in a,b,c gives b,c,a.
     */
    fun move(fromPosition: Int, toPosition: Int) {
        items = items.toMutableList().apply { add(toPosition, removeAt(fromPosition)) }
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.contact_row, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // Every row is taken to be a ContactItem; any other row throws ClassCastException here.
        val item = items[position] as ContactItem
        val number = if (item.isGroup) {
            // A group's address is resolved to its recipients, split on commas, each formatted,
            // then joined with ", ".
            groupUtils.getGroupRecipients(item.address, "").split(",").joinToString { phoneNumberFormatter.format(it) }
        } else {
            phoneNumberFormatter.format(item.address)
        }
        val initial = item.name.take(1).uppercase()
        // Position 0 has no row above, so the first row's initial always differs and can show a
        // heading; an empty name gives an empty initial.
        val previous = (items.getOrNull(position - 1) as? ContactItem)?.name?.take(1)?.uppercase()
        holder.heading.text = initial
        holder.heading.visibility =
            if (showHeadings && searchCriteria.isBlank() && initial != previous) View.VISIBLE else View.GONE
        holder.name.text = item.name
        holder.address.text = number
        holder.address.visibility = if (addressesVisible) View.VISIBLE else View.GONE
        // Copies the raw address rather than the formatted text, and returns true to consume the
        // long press.
        holder.address.setOnLongClickListener {
            textConverter.copy(item.address)
            true
        }
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
        // The call and text buttons show only for favourites, though their listeners are set on
        // every row.
        val actions = if (item.isFavorite) View.VISIBLE else View.GONE
        holder.call.visibility = actions
        holder.text.visibility = actions
        holder.call.setOnClickListener { favoriteContactListener?.onCallClicked(item.address, item.name) }
        holder.text.setOnClickListener { favoriteContactListener?.onMessageClicked(item.address) }
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val heading: TextView = view.findViewById(R.id.contact_heading)
        val name: TextView = view.findViewById(R.id.contact_name)
        val address: TextView = view.findViewById(R.id.contact_address)
        val call: View = view.findViewById(R.id.contact_call)
        val text: View = view.findViewById(R.id.contact_text)
    }
}

package databinding

import android.view.View
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.galvidex.textfree.call.R
import contactlist.ContactListView

/**
 * The views of the new message fragment's layout: the chips of the recipients picked and the search field after
 * them, the keyboard switch, the row offering a number typed that no contact has, and the contact list.
 */
class NewMessageBinding(root: View) : ViewDataBinding(root) {
    val selectedContactsScroll: HorizontalScrollView = root.findViewById(R.id.selected_contacts_scroll)
    val selectedContactsContainer: LinearLayout = root.findViewById(R.id.selected_contacts_container)
    val etSearchContacts: EditText = root.findViewById(R.id.et_search_contacts)
    val keyboardSwitch: TextView = root.findViewById(R.id.keyboard_switch)
    val unmatchedNumberContainer: View = root.findViewById(R.id.unmatched_number_container)
    val contactsList: ContactListView = root.findViewById(R.id.contacts_list)
}

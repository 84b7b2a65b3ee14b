package databinding

import android.view.View
import android.widget.EditText
import androidx.databinding.ViewDataBinding
import com.galvidex.textfree.call.R
import contactlist.ContactListView

/**
 * The views of the contacts fragment's layout: the search field and its clear button, the row offering to call or
 * text a number typed that no contact has, and the contact list.
 */
class ContactsFragmentLayoutBinding(root: View) : ViewDataBinding(root) {
    val appBarLayout: View = root.findViewById(R.id.app_bar_layout)
    val etSearchContacts: EditText = root.findViewById(R.id.et_search_contacts)
    val clearSearchButton: View = root.findViewById(R.id.clear_search_button)
    val unmatchedNumberContainer: View = root.findViewById(R.id.unmatched_number_container)
    val contactsList: ContactListView = root.findViewById(R.id.contacts_list)
}

package com.galvidex.textfree.call.activities

import android.os.Bundle
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.base.TFActivity
import com.galvidex.textfree.call.contacts.view.ContactsFragment

/**
 * The contacts screen: it hosts [ContactsFragment] over the view that follows the keyboard.
 */
class SearchContacts : TFActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_contacts)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.contacts_fragment_container, ContactsFragment())
                .commitNow()
        }
    }
}

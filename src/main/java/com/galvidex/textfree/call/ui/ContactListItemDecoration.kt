package com.galvidex.textfree.call.ui

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/** The line between the rows of a contact list. */
class ContactListItemDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)

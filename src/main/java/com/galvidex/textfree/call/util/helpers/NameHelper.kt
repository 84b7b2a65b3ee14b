package com.galvidex.textfree.call.util.helpers

import javax.inject.Inject

/** The initials of a name: the first letters of its first two words ("Ann Friend" gives "AF"). */
class NameHelper @Inject constructor() {
    fun getInitials(name: String): String =
        name.split(' ').filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1).uppercase() }
}

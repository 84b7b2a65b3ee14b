package com.galvidex.textfree.call.beans

import java.io.Serializable

/** A member of a group conversation, by the number messages go to. */
data class GroupContactInfo(val address: String) : Serializable

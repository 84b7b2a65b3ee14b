package com.galvidex.textfree.call.beans

import java.io.Serializable

/** A recipient of a conversation: its address and the name it is shown under. */
data class Recipient(val address: String, val displayName: String) : Serializable

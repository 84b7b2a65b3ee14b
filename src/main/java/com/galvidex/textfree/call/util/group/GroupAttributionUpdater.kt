package com.galvidex.textfree.call.util.group

import javax.inject.Inject

/**
 * The sender named in a group message: a group's address is its members' numbers joined by commas,
 * and a message relayed to a group reads "Name: text".
 */
class GroupAttributionUpdater @Inject constructor() {

    fun isGroupAddress(contactLink: String?): Boolean = contactLink?.contains(',') == true

    fun extractAttributionName(message: String?): String? =
        message?.substringBefore(": ", "")?.takeIf { it.isNotBlank() }

    fun getAttribution(messageText: String?): String? = extractAttributionName(messageText)
}

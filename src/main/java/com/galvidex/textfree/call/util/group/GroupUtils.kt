package com.galvidex.textfree.call.util.group

import javax.inject.Inject
import javax.inject.Singleton

/**
 * A group thread's address is its members' numbers, sorted and joined by commas.
 */
@Singleton
class GroupUtils @Inject constructor() {

    fun getGroupAddress(addresses: List<String>): String = addresses.sorted().joinToString(",")

    /** The members' numbers of a group address; null for no address. */
    fun getMembers(groupAddress: String?): List<String>? =
        groupAddress?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }

    /** The members of a group address other than the user's own number, joined by commas. */
    fun getGroupRecipients(groupAddress: String?, pingerNumber: String): String =
        groupAddress.orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() && it != pingerNumber }
            .joinToString(",")
}

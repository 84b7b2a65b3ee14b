package com.galvidex.textfree.call.contacts.domain.model

/**
 * A row of the contact lists.
 */
sealed class ContactRowItem {
    abstract val isGroup: Boolean

    /** Whether the row is a contact (a row of another kind can't be picked). */
    abstract val isContact: Boolean

    /** Whether the row is hidden while the user searches. */
    abstract val isExcludedFromSearch: Boolean
}

/**
 * A contact's row: its stored contact address ([contactId], [address]) under [name], a favourite or not; its
 * details are opened with [domainUrl] (no stored contact has one).
 */
data class ContactItem(
    val contactId: Long,
    val address: String,
    val name: String,
    val isFavorite: Boolean,
    val domainUrl: String? = null,
    override val isGroup: Boolean = false,
) : ContactRowItem() {
    override val isContact: Boolean get() = true
    override val isExcludedFromSearch: Boolean get() = false
}

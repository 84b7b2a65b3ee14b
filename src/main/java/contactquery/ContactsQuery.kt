package contactquery

/**
 * What a contact list asks for: its [listType], the text searched, and whether group addresses and contacts that are
 * not the device's are left out and a contact's numbers are grouped.
 */
data class ContactsQuery(
    val listType: ContactsQueryType,
    val searchCriteria: String,
    val excludeGroups: Boolean,
    val excludeNonNative: Boolean,
    val groupByContacts: Boolean,
)

enum class ContactsQueryType {
    /** Every contact and group that can be written to. */
    ALL_ADDRESSABLE_GROUPS_AND_CONTACTS,

    /** The contacts, favourites first. */
    ALL_CONTACTS_AND_FAVORITES,
}

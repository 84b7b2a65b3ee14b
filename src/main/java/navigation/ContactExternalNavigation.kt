package navigation

/**
 * Leaves a contact for a call or a conversation. No class of the first commit calls it yet.
 */
interface ContactExternalNavigation

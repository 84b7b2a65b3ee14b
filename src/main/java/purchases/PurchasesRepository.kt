package purchases

/**
 * The user's purchases, kept and posted to the server. No caller in the build asks it for anything yet.
 */
interface PurchasesRepository

package limitedstate

/**
 * Tells whether the account is in the limited state. No class of the first commit calls it yet.
 */
interface LimitedStateSource

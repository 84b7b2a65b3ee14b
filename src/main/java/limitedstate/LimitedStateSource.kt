package limitedstate

import javax.inject.Inject

/**
 * Tells whether the account is in the limited state. No class of the first commit calls it yet; the module binds
 * none, so it is built by its own factory.
 */
class LimitedStateSource @Inject constructor()

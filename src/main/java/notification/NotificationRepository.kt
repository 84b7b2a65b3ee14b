package notification

import javax.inject.Inject

/**
 * Where the account-on-hold notification's state is kept. No class of the first commit calls it yet; the module
 * binds none, so it is built by its own factory.
 */
class NotificationRepository @Inject constructor()

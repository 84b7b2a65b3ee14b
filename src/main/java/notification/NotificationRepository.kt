package notification

/**
 * Where the account-on-hold notification's state is kept. No class of the first commit calls it yet.
 */
interface NotificationRepository

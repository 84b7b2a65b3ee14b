package preferences

/**
 * The notification manager's preferences. The code calls none of its members: it is handed on only
 * (`TFNotificationManager`).
 */
class NotificationPreferences

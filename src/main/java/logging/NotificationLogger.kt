package logging

/**
 * The notification manager's log. The code calls none of its members: it is handed on only (`TFNotificationManager`).
 */
class NotificationLogger

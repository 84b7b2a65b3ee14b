package resources

/**
 * The notification manager's resources. The code calls none of its members: it is handed on only (`TFNotificationManager`).
 */
class ResourcesProvider

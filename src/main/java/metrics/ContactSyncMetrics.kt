package metrics

import javax.inject.Inject

/**
 * The contact sync's metrics. Nothing in this build records any.
 */
class ContactSyncMetrics @Inject constructor()

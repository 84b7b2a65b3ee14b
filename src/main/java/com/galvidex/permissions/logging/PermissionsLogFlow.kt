/*
 * Sends permission events to Analytics2 as technical events with the ONCE_A_DAY storage strategy,
 * then passes each item to complete. Each item builds its event name from a group string.
 * PermissionRequest("Camera") gives "Camera Permission Requested" with no parameters, while
 * Granted("Camera") gives "Camera Permission" with ("result", "Granted").
 */
package com.galvidex.permissions.logging

import com.galvidex.base.component.LogEventFlow
import com.galvidex.base.util.Analytics2
import javax.inject.Inject

class PermissionsLogFlow @Inject constructor(private val analytics: Analytics2) :
    LogEventFlow<PermissionsLogFlow.PermissionLogItem>(LogEventFlow.FlowState.ACTIVE) {

    override fun flowName(): String = "Permissions"

    /**
     * The parameter list is spread into logEvent's varargs, so an item without params sends none.
     */
    override fun logItem(item: LogEventFlow.LogItem) {
        analytics.logEvent(
            Analytics2.AnalyticsSource.TECHNICAL,
            item.eventName(),
            *item.eventParams().toTypedArray(),
            eventStorageStrategy = Analytics2.EventStorageStrategy.ONCE_A_DAY
        )
        complete(item)
    }

    sealed class PermissionLogItem(
        private val name: String,
        private val params: Pair<String, Any>? = null,
        private val triggerDescription: String = name
    ) : LogEventFlow.LogItem() {
        override fun eventName(): String = name
        /**
         * listOfNotNull turns a missing pair into an empty list.
         */
        override fun eventParams(): List<Pair<String, Any>> = listOfNotNull(params)

        data class PermissionRequest(private val group: String) :
            PermissionLogItem("$group Permission Requested")

        /**
         * All four results of a group share one event name and differ only in the "result" value,
         * e.g. "Denied Post Rationale".
         */
        sealed class PermissionResultLogItem(result: String, group: String) :
            PermissionLogItem(
                "$group Permission",
                "result" to result
            ) {

            data class Granted(private val group: String) : PermissionResultLogItem("Granted", group)
            data class Denied(private val group: String) : PermissionResultLogItem("Denied", group)
            data class GrantedPostRationale(private val group: String) :
                PermissionResultLogItem("Granted Post Rationale", group)

            data class DeniedPostRationale(private val group: String) :
                PermissionResultLogItem("Denied Post Rationale", group)
        }
    }
}

/*
 * Turns Logback events into CSV text for the log file. The header row holds the AppInfo fields,
 * with null ids as empty cells and each grant list joined by spaces. Every cell of the header and
 * of each event line goes through csv for quoting.
 */
package com.galvidex.unifiedlogger.logging

import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.CoreConstants
import ch.qos.logback.core.LayoutBase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Writes the log file as CSV: a header line with [appInfo], then one line per event (time, level,
 * message).
 */
internal class AppInfoSerializer(private val appInfo: AppInfo) : LayoutBase<ILoggingEvent>() {

    /**
     * Formats the event time as local date and time with milliseconds and the zone offset.
     * Locale.US keeps the digits and separators the same whatever the device locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US)

    override fun getFileHeader(): String = with(appInfo) {
        listOf(
            installId, osVersion, appVersion, appVersionCode.toString(), userId.orEmpty(), accountId.orEmpty(),
            permissionGrants.joinToString(" "), cosGrants.joinToString(" ")
        ).joinToString(",") { csv(it) }
    }

    override fun doLayout(event: ILoggingEvent): String =
        listOf(dateFormat.format(Date(event.timeStamp)), event.level.toString(), event.formattedMessage.orEmpty())
            .joinToString(",") { csv(it) } + CoreConstants.LINE_SEPARATOR

    /**
     * A cell holding a comma, quote or newline is wrapped in quotes with its inner quotes doubled.
     * For example, He said "hi", ok becomes "He said ""hi"", ok".
     */
    private fun csv(value: String): String =
        if (value.any { it == ',' || it == '"' || it == '\n' }) "\"" + value.replace("\"", "\"\"") + "\"" else value
}

package com.galvidex.utilities.date

import androidx.annotation.StringRes
import com.galvidex.common.app.PingerApplication
import java.text.DateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Reads the server's timestamps (ISO-8601 instants, such as "2024-03-01T10:15:30.123Z").
 */
@Singleton
class PingerDateUtils @Inject constructor() {

    /** The timestamp in epoch milliseconds; a null or malformed one throws [DateTimeParseException]. */
    fun parseTimestamp(timestamp: String?): Long = try {
        Instant.parse(timestamp ?: throw DateTimeParseException("No timestamp")).toEpochMilli()
    } catch (e: java.time.format.DateTimeParseException) {
        throw DateTimeParseException("Malformed timestamp: $timestamp")
    }

    /** Whether the timestamp reads as an instant. */
    fun isValidDate(timestamp: String?): Boolean = try {
        parseTimestamp(timestamp)
        true
    } catch (e: DateTimeParseException) {
        false
    }

    fun getTimeInMillis(timestamp: String): Long = parseTimestamp(timestamp)

    /** Whether the two times (epoch milliseconds) fall on different days of the device's time zone. */
    fun hasBoundaryBetween(time: Long, otherTime: Long): Boolean = !isSameDay(time, otherTime)

    fun isSameDay(time: Long, otherTime: Long): Boolean = localDate(time) == localDate(otherTime)

    fun isYesterday(time: Long): Boolean = localDate(time) == LocalDate.now().minusDays(1)

    fun formatDate(time: Long): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(time))

    fun formatTime(time: Long): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(time))

    /** A duration of [seconds] by the format [formatResId] takes (minutes, then seconds). */
    fun formatDuration(seconds: Long, @StringRes formatResId: Int): String =
        PingerApplication.getInstance().getString(formatResId, seconds / 60, seconds % 60)

    private fun localDate(time: Long) = Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate()
}

class DateTimeParseException(message: String) : Exception(message)

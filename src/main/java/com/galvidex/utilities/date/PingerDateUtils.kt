package com.galvidex.utilities.date

import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Reads the server's timestamps (ISO-8601 instants, such as "2024-03-01T10:15:30.123Z").
 */
@Singleton
class PingerDateUtils @Inject constructor() {

    /** The date of [timeMillis] as the device's locale writes it. */
    fun formatDate(timeMillis: Long): String = java.text.DateFormat.getDateInstance().format(java.util.Date(timeMillis))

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
}

class DateTimeParseException(message: String) : Exception(message)

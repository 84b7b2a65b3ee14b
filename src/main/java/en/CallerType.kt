package en

/** The kind of caller a SICN push suggests; a value the app does not know is [UNKNOWN]. */
enum class CallerType {
    PERSON, BUSINESS, UNKNOWN;

    companion object {
        fun fromString(value: String): CallerType = values().find { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}

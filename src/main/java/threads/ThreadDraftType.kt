package threads

/** The kind of a thread's saved draft, by the number it is kept under. */
enum class ThreadDraftType(val value: Int) {
    TEXT(0);

    companion object {
        /** The kind kept under [value]; null for a number no kind has (such as -1, no kind). */
        @JvmStatic
        fun fromValue(value: Int): ThreadDraftType? = entries.firstOrNull { it.value == value }
    }
}

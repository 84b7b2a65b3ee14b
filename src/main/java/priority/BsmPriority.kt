package priority

/**
 * Priority of a brand message or info bar. A larger [priorityInt] ranks higher.
 */
enum class BsmPriority(val priorityInt: Int) {
    LOW(0),
    MEDIUM(1),
    HIGH(2),
    VERY_HIGH(3),
    HIGHEST(4),
}

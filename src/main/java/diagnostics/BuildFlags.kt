package diagnostics

/**
 * Flags of the build. This Maven build makes no release package, so it is a debug build.
 */
object BuildFlags {
    @JvmField
    val DEBUG: Boolean = true

    /** Whether the checks of [Preconditions] run: in debug builds. */
    @JvmField
    val CHECKS_ENABLED: Boolean = DEBUG

    /** Whether conversation errors (such as an inbox row of an unknown kind) are reported. */
    @JvmField
    val conversationErrors: Boolean = DEBUG
}

package diagnostics

/**
 * Flags of the build. This Maven build makes no release package, so it is a debug build.
 */
object BuildFlags {
    @JvmField
    val DEBUG: Boolean = true

    /** Whether conversation errors (such as an inbox row of an unknown kind) are reported. */
    @JvmField
    val conversationErrors: Boolean = DEBUG
}
